/*
 * Mutable holder for a float average, a long last-tap timestamp and an int tap count; callers fill
 * all three through setters, and only the average has a getter.
 */
package nl.norletec.huedisco.model;

public class BpmModel {
    private float bpmAvg;
    private long lastTapTime;
    private int tappedCount;

    public BpmModel() {

    }

    public void setTappedCount(int tappedCount) {
        this.tappedCount = tappedCount;
    }

    public void setBpmAvg(float bpmAvg) {
        this.bpmAvg = bpmAvg;
    }

    public float getBpmAvg() {
        return bpmAvg;
    }

    public void setLastTapTime(long lastTapTime) {
       this.lastTapTime = lastTapTime;
    }
}
