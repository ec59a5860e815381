// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class VideoPlayer {
    private VideoPlayer() {
    }

    public static boolean isAvailable() {
        return true;
    }
}
