package nl.norletec.huedisco.fx;

import java.util.Random;

/**
 * Frames of a mood effect: for each light, one state after another. The mood task sends a frame
 * and asks the next one for that light once the frame's duration, divided by the playback speed,
 * has passed.
 */
public abstract class ThemeFxData {

    protected final Random random = new Random();

    /** The next frame for the light at this position in the selection. */
    public abstract Frame next(int light);

    public static class Frame {
        public final int color;
        /** 0..1 of the mood brightness. */
        public final float brightness;
        /** Milliseconds at speed 1; the light fades into the frame over this time. */
        public final long duration;

        public Frame(int color, float brightness, long duration) {
            this.color = color;
            this.brightness = brightness;
            this.duration = duration;
        }
    }
}
