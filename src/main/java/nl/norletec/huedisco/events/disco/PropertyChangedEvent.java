package nl.norletec.huedisco.events.disco;

/** Posted by DiscoModel with the name of the changed property; "all" asks for every control. */
public class PropertyChangedEvent {
    private final String propertyName;
    private final boolean all;

    public PropertyChangedEvent(String propertyName) {
        this.propertyName = propertyName;
        this.all = false;
    }

    public PropertyChangedEvent(boolean all) {
        this.propertyName = "";
        this.all = all;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean isAll() {
        return all;
    }
}
