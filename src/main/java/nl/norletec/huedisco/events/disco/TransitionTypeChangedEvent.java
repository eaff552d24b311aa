package nl.norletec.huedisco.events.disco;

/** New disco transition type (spinner position). */
public class TransitionTypeChangedEvent {
    private final int value;

    public TransitionTypeChangedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
