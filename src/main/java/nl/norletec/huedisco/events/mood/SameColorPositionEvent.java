/*
 * Immutable carrier for the selected index of the same-colour spinner, fixed when the event is
 * built.
 */
package nl.norletec.huedisco.events.mood;

/** New same-colour spinner position. */
public class SameColorPositionEvent {
    private final int position;

    public SameColorPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
