// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.
// initialize is the engine's licence check: this stand-in has no licence server and always refuses.
package cn.garretix;

public final class Engine {
    private Engine() {
    }

    public static void loadLibraries() {
    }

    public static boolean initialize(android.content.Context context, String key) {
        return false;
    }

    public static String errorMessage() {
        return "licence check refused (engine stand-in)";
    }

    public static void onPause() {
    }

    public static void onResume() {
    }
}
