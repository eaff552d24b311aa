/*
 * Immutable carrier for the newly chosen mood theme id, set at construction.
 */
package nl.norletec.huedisco.events.mood;

/** New mood theme id. */
public class ThemeEvent {
    private final int themeId;

    public ThemeEvent(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeId() {
        return themeId;
    }
}
