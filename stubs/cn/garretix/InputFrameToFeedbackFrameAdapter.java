// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** Pairs each camera frame with the last output frame that came back on the side input. */
public final class InputFrameToFeedbackFrameAdapter extends RefBase {
    private volatile OutputFrame previous;
    private final FrameSource<FeedbackFrame> output = new FrameSource<>();
    private final FrameSink<InputFrame> input = new FrameSink<>(frame -> output.push(new FeedbackFrame(frame, previous)));
    private final FrameSink<OutputFrame> sideInput = new FrameSink<>(frame -> previous = frame);

    public static InputFrameToFeedbackFrameAdapter create() {
        return new InputFrameToFeedbackFrameAdapter();
    }

    public FrameSink<InputFrame> input() {
        return input;
    }

    public FrameSink<OutputFrame> sideInput() {
        return sideInput;
    }

    public FrameSource<FeedbackFrame> output() {
        return output;
    }

    public int bufferRequirement() {
        return 1;
    }
}
