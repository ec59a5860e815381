// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.
// A loaded target counts as tracked in a frame whose bytes equal its image file's bytes.
package cn.garretix;

public final class ImageTracker extends RefBase {
    private final java.util.List<ImageTarget> targets = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final FrameSource<OutputFrame> output = new FrameSource<>();
    private volatile boolean started;
    private final FrameSink<FeedbackFrame> feedbackFrameSink = new FrameSink<>(this::track);

    public static boolean isAvailable() {
        return true;
    }

    public static ImageTracker create() {
        return new ImageTracker();
    }

    /** Loads the target; the callback waits on the scheduler until the app runs it. */
    public void loadTarget(ImageTarget target, DelayedCallbackScheduler scheduler, FunctorOfVoidFromTargetAndBool callback) {
        targets.add(target);
        scheduler.post(() -> callback.invoke(target, true));
    }

    private void track(FeedbackFrame frame) {
        if (!started) return;
        java.util.List<TargetInstance> found = new java.util.ArrayList<>();
        for (ImageTarget target : targets) {
            if (java.util.Arrays.equals(target.image, frame.inputFrame.image())) {
                Matrix44F pose = new Matrix44F();
                pose.data[0] = 1f; pose.data[5] = 1f; pose.data[10] = 1f; pose.data[15] = 1f;
                pose.data[14] = -1f;
                found.add(new TargetInstance(target, pose));
            }
        }
        output.push(new OutputFrame(frame.inputFrame, java.util.Collections.singletonList(new ImageTrackerResult(found))));
    }

    public FrameSink<FeedbackFrame> feedbackFrameSink() {
        return feedbackFrameSink;
    }

    public FrameSource<OutputFrame> outputFrameSource() {
        return output;
    }

    public int bufferRequirement() {
        return 1;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    public void close() {
        stop();
        targets.clear();
    }
}
