package nl.norletec.huedisco.event.mood;

/** The device was shaken. */
public class ShakeEvent {
}
