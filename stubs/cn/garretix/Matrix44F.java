// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public final class Matrix44F {
    public float[] data = new float[16];

    public Matrix44F() {
    }
}
