package nl.norletec.huedisco.event.disco;

/** Asks the main screen to toggle disco through the record permission gate. */
public class DiscoToggleEvent {
}
