/*
 * Immutable carrier for the new value of the disco level knob, fixed at construction.
 */
package nl.norletec.huedisco.events.disco;

/** New disco level knob value. */
public class SliderLevelChangedEvent {
    private final double value;

    public SliderLevelChangedEvent(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
