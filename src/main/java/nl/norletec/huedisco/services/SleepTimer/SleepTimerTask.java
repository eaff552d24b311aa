/*
 * Meant for a worker thread. stop() only clears the volatile flag, so the loop notices it within a
 * second, and the end events are posted only when the countdown reaches zero with the task still
 * running.
 */
package nl.norletec.huedisco.services.SleepTimer;

import java.util.Locale;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.event.player.AllLightsOffEvent;
import nl.norletec.huedisco.event.sleeptimer.SleepTimerFinishedEvent;
import nl.norletec.huedisco.event.sleeptimer.SleepTimerTickEvent;

/**
 * Counts down each second, posting the time left; at the end stops the player and turns every
 * light off (AllLightsOffEvent) and posts SleepTimerFinishedEvent. stop() ends it early.
 */
public class SleepTimerTask implements Runnable {

    private final long millisInFuture;
    private volatile boolean running = true;

    public SleepTimerTask(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void run() {
        long left = millisInFuture;
        try {
            while (running && left > 0) {
                // Rounds up to whole seconds; 61500 ms left gives 62 s, shown as "1:02".
                long seconds = (left + 999) / 1000;
                EventBus.getDefault().post(new SleepTimerTickEvent(
                        String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)));
                // The last sleep takes only the remainder; 2500 ms sleeps 1000, 1000 and 500, and
                // left then drops below zero, which ends the loop.
                Thread.sleep(Math.min(1000, left));
                left -= 1000;
            }
        } catch (InterruptedException e) {
            running = false;
        }
        // Running is false here only after stop() or an interruption, and in that case no
        // lights-off events are posted.
        if (running) {
            running = false;
            EventBus.getDefault().post(new AllLightsOffEvent());
            EventBus.getDefault().post(new SleepTimerFinishedEvent());
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
