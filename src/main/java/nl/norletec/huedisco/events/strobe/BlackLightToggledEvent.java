package nl.norletec.huedisco.events.strobe;

/** Asks DiscoModel to flip the strobe black light. */
public class BlackLightToggledEvent {
}
