// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** A camera frame with the results the trackers found in it. */
public final class OutputFrame {
    private final InputFrame inputFrame;
    private final java.util.List<ImageTrackerResult> results;

    OutputFrame(InputFrame inputFrame, java.util.List<ImageTrackerResult> results) {
        this.inputFrame = inputFrame;
        this.results = results;
    }

    public InputFrame inputFrame() {
        return inputFrame;
    }

    public java.util.List<ImageTrackerResult> results() {
        return results;
    }
}
