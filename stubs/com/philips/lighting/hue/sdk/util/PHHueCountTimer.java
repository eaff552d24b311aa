// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A one-shot timer that is restarted for each next run, at most maxTicks times; the run after
 * that is onFinish. Runs on a shared daemon thread.
 */
public class PHHueCountTimer {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "PHHueCountTimer");
        t.setDaemon(true);
        return t;
    });

    private final int maxTicks;
    private final PHHueCountTimerListener listener;
    private int ticks;
    private ScheduledFuture<?> pending;

    public PHHueCountTimer(int maxTicks, PHHueCountTimerListener listener) {
        this.maxTicks = maxTicks;
        this.listener = listener;
    }

    /** Drops any pending run and schedules the next one after delayMs. */
    public synchronized void restart(long delayMs) {
        cancel();
        final boolean finish = ++ticks > maxTicks;
        pending = EXECUTOR.schedule(() -> {
            if (finish) {
                listener.onFinish();
            } else {
                listener.onTick();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }
}
