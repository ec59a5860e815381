// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** Hands every frame to each of its outputs. */
public class FrameFork<T> extends RefBase {
    private final FrameSink<T> input;
    private final java.util.List<FrameSource<T>> outputs = new java.util.ArrayList<>();

    FrameFork(int count) {
        for (int i = 0; i < count; i++) outputs.add(new FrameSource<>());
        input = new FrameSink<>(value -> {
            for (FrameSource<T> out : outputs) out.push(value);
        });
    }

    public FrameSink<T> input() {
        return input;
    }

    public FrameSource<T> output(int index) {
        return outputs.get(index);
    }
}
