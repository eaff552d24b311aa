package nl.norletec.huedisco.event.sleeptimer;

/**
 * A choice in the sleep timer dialog: its position (0 is cancel) and its text.
 */
public class SleepTimerSelectedEvent {

    private final int selection;
    private final String durationText;

    public SleepTimerSelectedEvent(int selection, String durationText) {
        this.selection = selection;
        this.durationText = durationText;
    }

    public int getSelection() {
        return selection;
    }

    public String getDurationText() {
        return durationText;
    }
}
