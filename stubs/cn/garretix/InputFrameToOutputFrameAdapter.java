// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class InputFrameToOutputFrameAdapter extends RefBase {
    private final FrameSource<OutputFrame> output = new FrameSource<>();
    private final FrameSink<InputFrame> input =
        new FrameSink<>(frame -> output.push(new OutputFrame(frame, java.util.Collections.emptyList())));

    public static InputFrameToOutputFrameAdapter create() {
        return new InputFrameToOutputFrameAdapter();
    }

    public FrameSink<InputFrame> input() {
        return input;
    }

    public FrameSource<OutputFrame> output() {
        return output;
    }
}
