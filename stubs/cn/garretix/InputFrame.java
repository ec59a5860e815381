// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** One camera frame: the bytes of the image file the camera was pointed at. */
public final class InputFrame {
    private final byte[] image;

    InputFrame(byte[] image) {
        this.image = image;
    }

    public byte[] image() {
        return image;
    }
}
