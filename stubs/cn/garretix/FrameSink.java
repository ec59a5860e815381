// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** An input port; what arrives is handed to its owner. */
public final class FrameSink<T> {
    private final java.util.function.Consumer<T> handler;

    FrameSink(java.util.function.Consumer<T> handler) {
        this.handler = handler;
    }

    void handle(T value) {
        handler.accept(value);
    }
}
