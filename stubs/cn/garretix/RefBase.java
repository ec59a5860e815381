// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public class RefBase {
    protected RefBase(long cthis, RefBase __bindReference) {
    }

    protected RefBase() {
    }

    /** Releases this handle; the stand-in holds no native memory. */
    public void dispose() {
    }
}
