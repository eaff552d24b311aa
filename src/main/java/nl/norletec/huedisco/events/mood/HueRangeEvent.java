/*
 * Immutable carrier for the mood hue bounds, held as boxed Long minimum and maximum and fixed at
 * construction.
 */
package nl.norletec.huedisco.events.mood;

/** New mood hue range. */
public class HueRangeEvent {
    private final Long min;
    private final Long max;

    public HueRangeEvent(Long min, Long max) {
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
