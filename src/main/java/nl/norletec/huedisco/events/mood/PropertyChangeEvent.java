package nl.norletec.huedisco.events.mood;

/** Posted by MoodModel with the name of the changed setting; refresh-all asks for every control. */
public class PropertyChangeEvent {
    private final String property;
    private final boolean refreshAll;

    public PropertyChangeEvent(String property) {
        this.property = property;
        this.refreshAll = false;
    }

    public PropertyChangeEvent(boolean refreshAll) {
        this.property = null;
        this.refreshAll = refreshAll;
    }

    public String getProperty() {
        return property;
    }

    public boolean isRefreshAll() {
        return refreshAll;
    }
}
