package nl.norletec.huedisco.events.disco;

/** New disco change (sensitivity) knob value. */
public class SensChangedEvent {
    private final double value;

    public SensChangedEvent(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
