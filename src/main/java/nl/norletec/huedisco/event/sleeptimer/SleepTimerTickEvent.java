package nl.norletec.huedisco.event.sleeptimer;

/**
 * Posted each second by a running sleep timer with the time left as text.
 */
public class SleepTimerTickEvent {

    private final String message;

    public SleepTimerTickEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
