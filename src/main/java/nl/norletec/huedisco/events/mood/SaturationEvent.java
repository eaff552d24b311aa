/*
 * Immutable carrier for the mood saturation as an int, fixed when the event is built.
 */
package nl.norletec.huedisco.events.mood;

/** New mood saturation. */
public class SaturationEvent {
    private final int saturation;

    public SaturationEvent(int saturation) {
        this.saturation = saturation;
    }

    public int getSaturation() {
        return saturation;
    }
}
