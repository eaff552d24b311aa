/*
 * Immutable carrier for the disco hue bounds, held as boxed Long minimum and maximum, both fixed
 * when the event is built.
 */
package nl.norletec.huedisco.events.disco;

/** New disco hue range (0..65535). */
public class HueRangeChangedEvent {
    private final Long min;
    private final Long max;

    public HueRangeChangedEvent(Long min, Long max) {
        this.min = min;
        this.max = max;
    }

    public Long getMin() {
        return min;
    }

    public Long getMax() {
        return max;
    }
}
