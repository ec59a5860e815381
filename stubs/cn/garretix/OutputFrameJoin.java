// Stand-in for the GarreTix AR engine SDK (not the real engine): only the members this app calls.

package cn.garretix;

/** Waits until every input holds an output frame of the same camera frame, then merges their results. */
public final class OutputFrameJoin extends RefBase {
    private final OutputFrame[] slots;
    private final java.util.List<FrameSink<OutputFrame>> inputs = new java.util.ArrayList<>();
    private final FrameSource<OutputFrame> output = new FrameSource<>();

    private OutputFrameJoin(int count) {
        slots = new OutputFrame[count];
        for (int i = 0; i < count; i++) {
            final int slot = i;
            inputs.add(new FrameSink<>(frame -> receive(slot, frame)));
        }
    }

    public static OutputFrameJoin create(int count) {
        return new OutputFrameJoin(count);
    }

    private void receive(int slot, OutputFrame frame) {
        OutputFrame joined;
        synchronized (slots) {
            slots[slot] = frame;
            java.util.List<ImageTrackerResult> results = new java.util.ArrayList<>();
            for (OutputFrame f : slots) {
                if (f == null || f.inputFrame() != frame.inputFrame()) return;
                results.addAll(f.results());
            }
            java.util.Arrays.fill(slots, null);
            joined = new OutputFrame(frame.inputFrame(), results);
        }
        output.push(joined);
    }

    public FrameSink<OutputFrame> input(int index) {
        return inputs.get(index);
    }

    public FrameSource<OutputFrame> output() {
        return output;
    }
}
