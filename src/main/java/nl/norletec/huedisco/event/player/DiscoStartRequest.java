package nl.norletec.huedisco.event.player;

/** Starts or stops disco once the record permission is granted. */
public class DiscoStartRequest {
    private final String playerName;

    public DiscoStartRequest(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerName() {
        return playerName;
    }
}
