package nl.norletec.huedisco.events.scenes;

/**
 * The scene rows changed in place; the list redraws.
 */
public class ScenesChangedEvent {
}
