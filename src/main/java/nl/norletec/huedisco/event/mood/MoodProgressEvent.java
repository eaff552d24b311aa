package nl.norletec.huedisco.event.mood;

/** How far the current mood step is, 0 to 100. */
public class MoodProgressEvent {
    private final int progress;

    public MoodProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
