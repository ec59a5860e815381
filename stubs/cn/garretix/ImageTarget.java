// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class ImageTarget extends RefBase {
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger(1);
    private final int runtimeId = NEXT_ID.getAndIncrement();
    final byte[] image;
    private final String name;

    private ImageTarget(byte[] image, String name) {
        super(0, null);
        this.image = image;
        this.name = name;
    }

    /** Null when the file can't be read. */
    public static ImageTarget createFromImageFile(String path, int storageType, String name, String uid, String meta, float scale) {
        try {
            return new ImageTarget(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), name);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public int runtimeID() {
        return runtimeId;
    }

    public String name() {
        return name;
    }
}
