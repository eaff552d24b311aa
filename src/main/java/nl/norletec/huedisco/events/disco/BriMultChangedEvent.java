package nl.norletec.huedisco.events.disco;

/** New disco brightness multiplier (0..1) for palette themes. */
public class BriMultChangedEvent {
    private final float value;

    public BriMultChangedEvent(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
