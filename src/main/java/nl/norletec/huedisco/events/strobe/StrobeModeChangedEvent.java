package nl.norletec.huedisco.events.strobe;

/** New strobe mode: white, rainbow, newColor, customColor, themeID or blackLight. */
public class StrobeModeChangedEvent {
    private final String value;

    public StrobeModeChangedEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
