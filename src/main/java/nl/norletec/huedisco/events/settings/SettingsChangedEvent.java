package nl.norletec.huedisco.events.settings;

/**
 * Posted by SettingsModel whenever a setting changes.
 */
public class SettingsChangedEvent {
}
