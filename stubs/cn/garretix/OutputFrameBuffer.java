// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** Keeps the newest output frame; each peek signals that the next frame may come. */
public final class OutputFrameBuffer extends RefBase {
    private volatile OutputFrame newest;
    private final FrameSink<OutputFrame> input = new FrameSink<>(frame -> newest = frame);
    private final FrameSource<Object> signalOutput = new FrameSource<>();

    public static OutputFrameBuffer create() {
        return new OutputFrameBuffer();
    }

    public FrameSink<OutputFrame> input() {
        return input;
    }

    public FrameSource<Object> signalOutput() {
        return signalOutput;
    }

    public OutputFrame peek() {
        signalOutput.push(Boolean.TRUE);
        return newest;
    }

    public int bufferRequirement() {
        return 1;
    }
}
