package nl.norletec.huedisco.events.themes;

/** Asks ThemeModel to delete a user theme. */
public class DeleteUserThemeEvent {
    private final int uniqueID;

    public DeleteUserThemeEvent(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getUniqueID() {
        return uniqueID;
    }
}
