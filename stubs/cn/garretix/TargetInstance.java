// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** A target that the tracker sees in a frame, with its pose. */
public final class TargetInstance {
    private final ImageTarget target;
    private final Matrix44F pose;

    TargetInstance(ImageTarget target, Matrix44F pose) {
        this.target = target;
        this.pose = pose;
    }

    public ImageTarget target() {
        return target;
    }

    public Matrix44F pose() {
        return pose;
    }
}
