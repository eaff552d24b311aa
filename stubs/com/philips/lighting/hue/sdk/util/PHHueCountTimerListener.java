// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.util;

public interface PHHueCountTimerListener {
    /** A scheduled run. */
    void onTick();

    /** Called instead of onTick once the timer has run its number of ticks. */
    void onFinish();
}
