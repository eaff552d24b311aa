/*
 * Immutable carrier for the new disco brightness bounds, held as boxed Integer minimum and maximum
 * and fixed at construction.
 */
package nl.norletec.huedisco.events.disco;

/** New disco brightness range. */
public class BriRangeChangedEvent {
    private final Integer min;
    private final Integer max;

    public BriRangeChangedEvent(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }
}
