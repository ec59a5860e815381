// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class OutputFrameFork extends FrameFork<OutputFrame> {
    private OutputFrameFork(int count) {
        super(count);
    }

    public static OutputFrameFork create(int count) {
        return new OutputFrameFork(count);
    }
}
