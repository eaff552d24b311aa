package nl.norletec.huedisco.events.player;

/** Which players are playing, posted by PlayerManager after every change. */
public class PlayerStateEvent {
    private final boolean discoRunning;
    private final boolean strobeOn;
    private final boolean moodRunning;
    private final boolean bpmRunning;

    public PlayerStateEvent(boolean discoRunning, boolean strobeOn, boolean moodRunning, boolean bpmRunning) {
        this.discoRunning = discoRunning;
        this.strobeOn = strobeOn;
        this.moodRunning = moodRunning;
        this.bpmRunning = bpmRunning;
    }

    public boolean isDiscoRunning() {
        return discoRunning;
    }

    public boolean isStrobeOn() {
        return strobeOn;
    }

    public boolean isMoodRunning() {
        return moodRunning;
    }

    public boolean isBpmRunning() {
        return bpmRunning;
    }

    /** The strobe is playing; the disco tab shows the strobe options then. */
    public boolean isPlaying() {
        return strobeOn;
    }
}
