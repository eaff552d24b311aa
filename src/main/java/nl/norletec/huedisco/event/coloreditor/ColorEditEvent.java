package nl.norletec.huedisco.event.coloreditor;

/** Asks MainActivity to open the colour editor on a user theme. */
public class ColorEditEvent {
    private final int uniqueId;
    private final String origin;

    public ColorEditEvent(int uniqueId, String origin) {
        this.uniqueId = uniqueId;
        this.origin = origin;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getOrigin() {
        return origin;
    }
}
