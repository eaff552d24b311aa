package nl.norletec.huedisco.events.lights;

/**
 * An action on a list; "movedItem" is posted when a dragged row is dropped.
 */
public class ListActionEvent {
    private final String action;

    public ListActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
