package nl.norletec.huedisco.event.coloreditor;

/** Asks MainActivity to open the colour editor for a new theme; origin names the picker. */
public class ColorEditByIdEvent {
    private final String origin;

    public ColorEditByIdEvent(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }
}
