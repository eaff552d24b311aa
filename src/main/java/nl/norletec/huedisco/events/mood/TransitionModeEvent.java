/*
 * Immutable carrier for the selected index of the mood transition spinner, fixed at construction.
 */
package nl.norletec.huedisco.events.mood;

/** New mood transition spinner position. */
public class TransitionModeEvent {
    private final int mode;

    public TransitionModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
