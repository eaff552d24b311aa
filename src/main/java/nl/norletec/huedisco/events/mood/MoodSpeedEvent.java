/*
 * Immutable carrier for the mood effect speed as a float, set at construction.
 */
package nl.norletec.huedisco.events.mood;

/** New mood fx speed (0..1). */
public class MoodSpeedEvent {
    private final float speed;

    public MoodSpeedEvent(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
