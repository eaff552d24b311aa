package nl.norletec.huedisco.event.player;

/** A player button was pressed: toggles the named player ("stopBpmPlayer" stops BPM). */
public class PlayerStartRequest {
    private final String playerName;

    public PlayerStartRequest(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerName() {
        return playerName;
    }
}
