package nl.norletec.huedisco.events.disco;

/** Asks DiscoModel to flip auto disco. */
public class AutoDiscoToggledEvent {
}
