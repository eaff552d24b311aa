package nl.norletec.huedisco.events.disco;

/** New disco saturation cap; DiscoModel stores it as satMax. */
public class MaxBrightnessEvent {
    private final int value;

    public MaxBrightnessEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
