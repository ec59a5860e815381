// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

public interface FunctorOfVoidFromTargetAndBool {
    void invoke(ImageTarget target, boolean ok);
}
