// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.
// While started, its frame is the image file that the system property garretix.camera.frame names
// (unset or missing: no frames), sent about thirty times a second to the connected sink.
package cn.garretix;

public final class CameraDevice extends RefBase {
    public static final String FRAME_PROPERTY = "garretix.camera.frame";
    private final FrameSource<InputFrame> source = new FrameSource<>();
    private Thread thread;

    CameraDevice() {
    }

    public static boolean isAvailable() {
        return true;
    }

    public boolean openWithPreferredType(int type) {
        return true;
    }

    public void setSize(Vec2I size) {
    }

    public void setFocusMode(int mode) {
    }

    public void setBufferCapacity(int capacity) {
    }

    public FrameSource<InputFrame> inputFrameSource() {
        return source;
    }

    public synchronized boolean start() {
        if (thread != null) return true;
        thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                byte[] frame = readFrame();
                if (frame != null) source.push(new InputFrame(frame));
                try {
                    Thread.sleep(33);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "garretix-camera");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    private static byte[] readFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) return null;
        try {
            return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public synchronized void stop() {
        if (thread != null) thread.interrupt();
        thread = null;
    }

    public void close() {
        stop();
    }
}
