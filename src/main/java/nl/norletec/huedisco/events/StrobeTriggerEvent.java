package nl.norletec.huedisco.events;

/** Flashes the running strobe at once. */
public class StrobeTriggerEvent {
}
