/*
 * Immutable carrier for the newly chosen strobe theme id, set at construction.
 */
package nl.norletec.huedisco.events.strobe;

/** New strobe theme id. */
public class StrobeThemeChangedEvent {
    private final int value;

    public StrobeThemeChangedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
