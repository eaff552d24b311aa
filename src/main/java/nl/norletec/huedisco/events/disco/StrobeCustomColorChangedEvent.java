/*
 * Immutable carrier for the strobe's new custom colour as an int, set once at construction.
 */
package nl.norletec.huedisco.events.disco;

/** New strobe custom colour. */
public class StrobeCustomColorChangedEvent {
    private final int value;

    public StrobeCustomColorChangedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
