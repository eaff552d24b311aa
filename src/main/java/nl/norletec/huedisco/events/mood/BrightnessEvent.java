/*
 * Immutable carrier for the mood brightness as an int, fixed when the event is built.
 */
package nl.norletec.huedisco.events.mood;

/** New mood brightness. */
public class BrightnessEvent {
    private final int brightness;

    public BrightnessEvent(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }
}
