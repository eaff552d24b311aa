package nl.norletec.huedisco.events.lights;

/**
 * Posted after every row's selection was set at once (select all or none), so the list redraws.
 */
public class LightsClearedEvent {
}
