/*
 * Meant for a worker thread: it opens the microphone, and each buffer read feeds the meters in
 * DiscoModel, is compared with the model's knobs and may call hit(). alertDb and alertChange hold
 * the last alert values sent, so the model's alert setters run only when a value changes. stop()
 * only clears the flag, so the loop ends after the current read returns; the finally block then
 * releases the recorder and clears both alerts.
 */
package nl.norletec.huedisco.services.DiscoPlayerService;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.disco.ThemeChangedEvent;
import nl.norletec.huedisco.model.DiscoModel;
import nl.norletec.huedisco.model.LightsModel;

/**
 * Listens to the microphone. Each buffer gives a level (0..1, -50 to 0 dBFS) and a change (how far
 * the level rises over its running average). A hit is a level over the level knob together with a
 * change over the sensitivity knob, at most one per 100 ms; it sends one light a new colour: the
 * theme's palette in order or at random, or for a gradient a hue in the hue range.
 */
public class DiscoPlaybackTask implements Runnable {

    private static final int SAMPLE_RATE = 44100;
    /**
     * Also the shortest time the change alert stays lit after a hit.
     */
    private static final long MIN_HIT_GAP = 100;
    private static final long AUTO_DISCO_PERIOD = 30000;
    /**
     * Indexed by the model's transition type, clamped to 0..2, and passed as the transition value
     * of each light command.
     */
    private static final int[] TRANSITION_TIMES = {0, 1, 3};

    private final List colors;
    private final boolean randomOrder;
    private final Random random = new Random();
    private volatile boolean running = true;

    private int colorIndex;
    private String lastLight = "";
    private long lastHit;
    /** Commands sent since the task started; with auto-adjust on, DiscoModel raises the sensitivity after 32. */
    private int commands;
    /**
     * -1 matches no real alert value, so the first setAlerts call always pushes both values to the
     * model.
     */
    private int alertDb = -1;
    private int alertChange = -1;

    public DiscoPlaybackTask() {
        this(new ArrayList(), true);
    }

    public DiscoPlaybackTask(List colors, boolean randomOrder) {
        this.colors = colors;
        this.randomOrder = randomOrder;
    }

    public boolean isPlaying() {
        return running;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        // A size in bytes, at least 2048; the short buffer below holds size / 2 samples.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            Log.e("DiscoPlaybackTask", "no microphone", e);
            running = false;
            return;
        }
        // A recorder that was built but not initialised is released and the task ends as not
        // playing.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("DiscoPlaybackTask", "microphone not available");
            recorder.release();
            running = false;
            return;
        }
        DiscoModel model = App.getInstance().getDiscoModel();
        short[] buffer = new short[size / 2];
        double average = 0;
        long autoDiscoSince = System.currentTimeMillis();
        recorder.startRecording();
        try {
            while (running) {
                int read = recorder.read(buffer, 0, buffer.length);
                // A read of 0 or a negative error code gives no samples; the short sleep keeps the
                // loop from spinning.
                if (read <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) sum += (double) buffer[i] * buffer[i];
                // The RMS is taken relative to the 16-bit full scale of 32768, and 1e-9 keeps
                // silence away from log10(0); for example, RMS 3277 gives 0.1, which is -20 dB,
                // which gives a level of (-20 + 50) / 50 = 0.6.
                double db = 20 * Math.log10(Math.sqrt(sum / read) / 32768 + 1e-9);
                double level = Math.max(0, Math.min(1, (db + 50) / 50));
                // Change is measured against the average before this buffer updates it, an
                // exponential average with weight 0.2; with an average of 0.4 and a level of 0.6,
                // change is 0.2 and the average becomes 0.44.
                double change = Math.max(0, level - average);
                average += (level - average) * 0.2;

                model.setAveragePower(average);
                model.setDbAnimatedProgress(level);
                model.setChangeAnimatedProgress(change);
                boolean overLevel = level > model.getSldrLevel();
                setAlerts(model, overLevel ? 1 : 0, alertChange);

                long now = System.currentTimeMillis();
                // lastHit starts at 0, so the first qualifying buffer can hit at once.
                if (overLevel && change > model.getSldrSens() && now - lastHit >= MIN_HIT_GAP) {
                    lastHit = now;
                    hit(model, level);
                } else if (now - lastHit >= MIN_HIT_GAP) {
                    setAlerts(model, alertDb, 0);
                }

                if (model.getIsAutoDiscoActive() && now - autoDiscoSince > AUTO_DISCO_PERIOD) {
                    autoDiscoSince = now;
                    final int themeId = App.getInstance().getThemes().getRandomDiscoThemeID();
                    // Posted from the main thread: the service restarts this task on the change.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ThemeChangedEvent(themeId));
                        }
                    });
                }
            }
        } catch (InterruptedException e) {
            running = false;
        } finally {
            // Runs after a normal stop and after an interruption alike.
            recorder.stop();
            recorder.release();
            setAlerts(model, 0, 0);
        }
    }

    private void setAlerts(DiscoModel model, int db, int change) {
        if (db != alertDb) model.setAlertDBValue(alertDb = db);
        if (change != alertChange) model.setAlertChangeValue(alertChange = change);
    }

    private void hit(DiscoModel model, double level) {
        LightsModel lights = App.getInstance().getLightSelection();
        // With no active lights the hit does nothing, so the command count and the alerts stay as
        // they were.
        if (lights.getActiveLights().isEmpty()) return;
        lastLight = lights.getRandomUniqueLight(lastLight);

        // A gradient takes its brightness from the range, a palette from the full scale times the multiplier.
        int bri = colors.isEmpty() ? (int) Math.round(model.getBriMin() + (model.getBriMax() - model.getBriMin()) * level)
                : Math.round((float) (254 * level) * model.getBriMult());
        int transition = TRANSITION_TIMES[Math.max(0, Math.min(TRANSITION_TIMES.length - 1, model.getTransitionType()))];
        int color;
        if (colors.isEmpty()) {
            long hueMin = model.getHueMin(), hueMax = model.getHueMax();
            // The hue lies between the two knobs whichever is larger; with min 40000 and max 10000
            // it is 10000 plus a random part of 30000.
            int hue = (int) (Math.min(hueMin, hueMax) + (long) (random.nextDouble() * Math.abs(hueMax - hueMin)));
            App.getInstance().lightController.setState(lastLight, hue, model.getSatMax(), bri, transition);
            // Light hues of 0..65536 are mapped to 0..360 degrees for the alert colour, which is
            // always shown at full value.
            color = Color.HSVToColor(new float[]{hue * 360f / 65536, model.getSatMax() / 254f, 1});
        } else {
            // In order, colorIndex cycles through the list; entries are read as Numbers holding
            // packed colours.
            color = ((Number) colors.get(randomOrder ? random.nextInt(colors.size()) : colorIndex++ % colors.size())).intValue();
            App.getInstance().lightController.setColor(lastLight, color, model.getSatMax(), bri, transition);
        }

        model.setCommandsFired(++commands);
        model.setAlertColor(color);
        setAlerts(model, alertDb, 1);
    }
}
