package nl.norletec.huedisco.event.player;

/** The main screen asks for the current player state. */
public class PlayerInitEvent {
}
