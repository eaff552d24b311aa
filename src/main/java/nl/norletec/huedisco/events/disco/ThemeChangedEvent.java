/*
 * Immutable carrier for the newly chosen disco theme id, set at construction.
 */
package nl.norletec.huedisco.events.disco;

/** New disco theme id. */
public class ThemeChangedEvent {
    private final int value;

    public ThemeChangedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
