package nl.norletec.huedisco.event.player;

/** Menu request: turn every light off. */
public class AllLightsOffEvent {
}
