package nl.norletec.huedisco.event.light;

/**
 * A row's selection changed; the active light list is rebuilt from the rows.
 */
public class SelectionListUpdateEvent {
}
