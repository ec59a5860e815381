// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class FeedbackFrameFork extends FrameFork<FeedbackFrame> {
    private FeedbackFrameFork(int count) {
        super(count);
    }

    public static FeedbackFrameFork create(int count) {
        return new FeedbackFrameFork(count);
    }
}
