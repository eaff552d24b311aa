package nl.norletec.huedisco.event.light;

/**
 * Select all (true) or none (false) of the lights.
 */
public class SelectAllStateEvent {
    private final boolean state;

    public SelectAllStateEvent(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
