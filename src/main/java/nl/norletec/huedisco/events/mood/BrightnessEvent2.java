package nl.norletec.huedisco.events.mood;

/** New mood saturation. */
public class BrightnessEvent2 {
    private final int saturation;

    public BrightnessEvent2(int saturation) {
        this.saturation = saturation;
    }

    public int getSaturation() {
        return saturation;
    }
}
