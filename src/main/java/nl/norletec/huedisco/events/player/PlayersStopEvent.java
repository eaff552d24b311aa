package nl.norletec.huedisco.events.player;

/** Asks the player manager to stop the player that is playing. */
public class PlayersStopEvent {
}
