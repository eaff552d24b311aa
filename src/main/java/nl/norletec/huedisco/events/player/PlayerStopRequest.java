package nl.norletec.huedisco.events.player;

/** Asks for the named player to be stopped (the services post it from their notification). */
public class PlayerStopRequest {
    private final String playerName;

    public PlayerStopRequest(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerName() {
        return playerName;
    }
}
