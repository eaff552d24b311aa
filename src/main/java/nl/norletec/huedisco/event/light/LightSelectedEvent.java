package nl.norletec.huedisco.event.light;

/**
 * A light was tapped in the bulb list; MainActivity makes it blink.
 */
public class LightSelectedEvent {
    private final String lightId;

    public LightSelectedEvent(String lightId) {
        this.lightId = lightId;
    }

    public String getLightId() {
        return lightId;
    }
}
