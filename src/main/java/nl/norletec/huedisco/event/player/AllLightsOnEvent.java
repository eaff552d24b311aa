package nl.norletec.huedisco.event.player;

/** Menu request: turn every light on. */
public class AllLightsOnEvent {
}
