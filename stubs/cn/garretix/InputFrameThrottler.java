// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** Lets one frame through, then waits for a signal before the next. */
public final class InputFrameThrottler extends RefBase {
    private final FrameSource<InputFrame> output = new FrameSource<>();
    private final java.util.concurrent.atomic.AtomicBoolean ready = new java.util.concurrent.atomic.AtomicBoolean(true);
    private final FrameSink<InputFrame> input = new FrameSink<>(frame -> {
        if (ready.compareAndSet(true, false)) output.push(frame);
    });
    private final FrameSink<Object> signalInput = new FrameSink<>(signal -> ready.set(true));

    public static InputFrameThrottler create() {
        return new InputFrameThrottler();
    }

    public FrameSink<InputFrame> input() {
        return input;
    }

    public FrameSource<InputFrame> output() {
        return output;
    }

    public FrameSink<Object> signalInput() {
        return signalInput;
    }

    public int bufferRequirement() {
        return 1;
    }
}
