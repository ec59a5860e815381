// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class CameraDeviceSelector {
    private CameraDeviceSelector() {
    }

    public static CameraDevice createCameraDevice(int preference) {
        return new CameraDevice();
    }
}
