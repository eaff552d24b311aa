/*
 * Runs as a loop on its own thread and keeps an absolute beat schedule, so the time spent sending
 * a light command does not push later beats back. Another thread calls stop(), which clears the
 * volatile flag and wakes the timed monitor wait, so the loop ends without waiting out the rest of
 * the beat.
 */
package nl.norletec.huedisco.services.BPMPlayerService;

import java.util.Random;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.event.bpm.BpmPulseEvent;
import nl.norletec.huedisco.model.BpmPlayer;
import nl.norletec.huedisco.model.LightsModel;

/**
 * Beats at the tapped tempo (BpmModel's average, 120 BPM until two taps are made): on each beat one
 * light gets a new colour and a BpmPulseEvent is posted.
 */
public class BPMPlaybackTask implements Runnable {

    private static final float DEFAULT_BPM = 120;

    private final Random random = new Random();
    private volatile boolean running = true;

    public synchronized void stop() {
        running = false;
        notifyAll();
    }

    @Override
    public void run() {
        String light = "";
        long nextBeat = System.currentTimeMillis();
        try {
            while (running) {
                LightsModel lights = App.getInstance().getLightSelection();
                if (!lights.getActiveLights().isEmpty()) {
                    light = lights.getRandomUniqueLight(light);
                    App.getInstance().lightController.setState(light, random.nextInt(65536), 254, 254, 0);
                }
                EventBus.getDefault().post(new BpmPulseEvent());

                float bpm = BpmPlayer.getBpmModel().getBpmAvg();
                // A tempo of 0 or less falls back to 120 BPM, which is 500 ms per beat, and tempos
                // are capped at 600 BPM, which is 100 ms per beat; for example, 90 BPM gives 60000
                // / 90 = 666 ms.
                nextBeat += (long) (60000 / (bpm > 0 ? Math.min(bpm, 600) : DEFAULT_BPM));
                // Running is checked under the same lock that stop() takes, so a stop() that lands
                // between the loop test and the wait still ends the wait.
                synchronized (this) {
                    long wait = nextBeat - System.currentTimeMillis();
                    if (running && wait > 0) wait(wait);
                }
                // If the loop falls more than a second behind, the schedule is pulled up to one
                // second ago, which bounds how many catch-up beats fire back to back.
                nextBeat = Math.max(nextBeat, System.currentTimeMillis() - 1000);
            }
        } catch (InterruptedException e) {
            running = false;
        }
    }
}
