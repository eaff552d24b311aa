/*
 * Immutable carrier for the new strobe delay multiplier as a float, set at construction.
 */
package nl.norletec.huedisco.events.disco;

/** New strobe delay multiplier. */
public class StrobeDelayChangedEvent {
    private final float value;

    public StrobeDelayChangedEvent(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
