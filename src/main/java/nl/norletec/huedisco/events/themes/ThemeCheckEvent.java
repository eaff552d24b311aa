package nl.norletec.huedisco.events.themes;

/** Posted when user themes change, so the models check that their theme still exists. */
public class ThemeCheckEvent {
}
