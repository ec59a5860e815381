// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class InputFrameFork extends FrameFork<InputFrame> {
    private InputFrameFork(int count) {
        super(count);
    }

    public static InputFrameFork create(int count) {
        return new InputFrameFork(count);
    }
}
