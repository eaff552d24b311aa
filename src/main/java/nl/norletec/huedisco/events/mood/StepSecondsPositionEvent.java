/*
 * Immutable carrier for the selected index of the cycle-time spinner, fixed when the event is
 * built.
 */
package nl.norletec.huedisco.events.mood;

/** New cycle-time spinner position. */
public class StepSecondsPositionEvent {
    private final int position;

    public StepSecondsPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
