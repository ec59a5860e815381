// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** An output port; it reaches only the sink it was connected to. */
public final class FrameSource<T> {
    private FrameSink<T> sink;

    public void connect(FrameSink<T> sink) {
        this.sink = sink;
    }

    void push(T value) {
        FrameSink<T> s = sink;
        if (s != null) s.handle(value);
    }
}
