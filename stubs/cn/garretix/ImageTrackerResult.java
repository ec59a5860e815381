// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class ImageTrackerResult {
    private final java.util.List<TargetInstance> targetInstances;

    ImageTrackerResult(java.util.List<TargetInstance> targetInstances) {
        this.targetInstances = targetInstances;
    }

    public java.util.List<TargetInstance> targetInstances() {
        return targetInstances;
    }
}
