// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** Holds callbacks until the app runs them, one per runOne call. */
public final class DelayedCallbackScheduler extends RefBase {
    private final java.util.concurrent.ConcurrentLinkedQueue<Runnable> queue = new java.util.concurrent.ConcurrentLinkedQueue<>();

    public DelayedCallbackScheduler() {
    }

    void post(Runnable callback) {
        queue.add(callback);
    }

    /** Runs the oldest waiting callback; false when none waits. */
    public boolean runOne() {
        Runnable callback = queue.poll();
        if (callback == null) return false;
        callback.run();
        return true;
    }
}
