package nl.norletec.huedisco.events.strobe;

/** Asks DiscoModel to flip between strobe in order and at random. */
public class StrobeLinearToggledEvent {
}
