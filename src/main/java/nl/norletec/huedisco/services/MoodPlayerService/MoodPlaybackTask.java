package nl.norletec.huedisco.services.MoodPlayerService;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.event.mood.MoodProgressEvent;
import nl.norletec.huedisco.fx.ThemeFxData;
import nl.norletec.huedisco.model.MoodModel;
import nl.norletec.huedisco.model.ThemeDataRow;
import nl.norletec.huedisco.model.ThemeType;

/**
 * The mood cycle. Every step (MoodModel.getStepSeconds()) the selected lights get new colours from
 * the mood theme: a hue in the hue range for a gradient, else the palette (in order or at random;
 * a complementary theme pairs a colour with its opposite). The same-colour setting gives all lights
 * one colour (0), two colours (1) or each its own (2); the transition mode fades over the whole
 * step (0), over 1 s (1) or not (2). Progress through the step is posted as MoodProgressEvent. A
 * theme with effect data plays its frames instead, at the theme's playback speed.
 */
public class MoodPlaybackTask implements Runnable {

    private static final long TICK = 100;

    private final MoodModel model = App.getInstance().getMoodModel();
    private final Random random = new Random();
    private volatile boolean running = true;
    private boolean changeRequested;
    private int colorIndex;

    public boolean isPlaying() {
        return running;
    }

    public synchronized void stop() {
        running = false;
        notifyAll();
    }

    /** New colours now, and the step starts again. */
    public synchronized void changeMood() {
        changeRequested = true;
        notifyAll();
    }

    @Override
    public void run() {
        ThemeDataRow theme = App.getInstance().getThemes().getThemeDataByUniqueId(model.getThemeID());
        try {
            if (theme != null && ThemeType.TYPE_FXDATA_MOOD.equals(theme.getThemeType()) && theme.getFxData() != null) {
                playFx(theme);
            } else {
                playSteps(theme);
            }
        } catch (InterruptedException e) {
            running = false;
        }
    }

    private synchronized boolean pause(long millis) throws InterruptedException {
        if (running && !changeRequested) wait(Math.max(1, millis));
        boolean change = changeRequested;
        changeRequested = false;
        return change;
    }

    private void playSteps(ThemeDataRow theme) throws InterruptedException {
        long stepStart = System.currentTimeMillis();
        int progress = -1;
        changeColors(theme);
        while (running) {
            boolean change = pause(TICK);
            long stepMillis = model.getStepSeconds() * 1000;
            long now = System.currentTimeMillis();
            if (change || now - stepStart >= stepMillis) {
                stepStart = now;
                changeColors(theme);
            }
            int percent = (int) Math.min(100, (now - stepStart) * 100 / stepMillis);
            if (percent != progress && running) EventBus.getDefault().post(new MoodProgressEvent(progress = percent));
        }
    }

    private void changeColors(ThemeDataRow theme) {
        List lights = new ArrayList(App.getInstance().getLightSelection().getActiveLights());
        int groups = model.getSameColorPosition() == 0 ? 1 : model.getSameColorPosition() == 1 ? 2 : Math.max(1, lights.size());
        int mode = model.getTransitionMode();
        int transition = mode == 0 ? (int) Math.min(65535, model.getStepSeconds() * 10) : mode == 1 ? 10 : 0;
        int[] groupColors = new int[groups];
        for (int i = 0; i < groups; i++) {
            groupColors[i] = nextColor(theme, i, i > 0 ? groupColors[i - 1] : 0);
        }
        for (int i = 0; i < lights.size(); i++) {
            sendColor((String) lights.get(i), groupColors[i % groups], model.getBri(), transition);
        }
    }

    /** The colour's hue, its saturation scaled by the mood saturation, and the given brightness. */
    private void sendColor(String light, int color, int bri, int transitionTime) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        App.getInstance().lightController.setState(light, Math.round(hsv[0] / 360f * 65535),
                Math.round(hsv[1] * model.getSat()), bri, transitionTime);
    }

    private int nextColor(ThemeDataRow theme, int group, int previous) {
        if (theme == null || theme.colors.isEmpty()) {
            long min = model.getHueMin(), max = model.getHueMax();
            float hue = (Math.min(min, max) + random.nextFloat() * Math.abs(max - min)) * 360f / 65536;
            return Color.HSVToColor(new float[]{hue, 1, 1});
        }
        if (theme.isComplementary() && group % 2 == 1) {
            float[] hsv = new float[3];
            Color.colorToHSV(previous, hsv);
            hsv[0] = (hsv[0] + 180) % 360;
            return Color.HSVToColor(hsv);
        }
        int size = theme.colors.size();
        return ((Number) theme.colors.get(theme.isPickOrderRandomly() ? random.nextInt(size) : colorIndex++ % size)).intValue();
    }

    private void playFx(ThemeDataRow theme) throws InterruptedException {
        ThemeFxData fx = theme.getFxData();
        long[] due = new long[0];
        while (running) {
            List lights = new ArrayList(App.getInstance().getLightSelection().getActiveLights());
            if (due.length != lights.size()) due = new long[lights.size()];
            long now = System.currentTimeMillis();
            float speed = Math.max(0.05f, theme.getPlaybackSpeed(model.getBri() / 254f) * model.getMoodSpeed());
            for (int i = 0; i < lights.size(); i++) {
                if (now < due[i]) continue;
                ThemeFxData.Frame frame = fx.next(i);
                long duration = (long) (frame.duration / speed);
                sendColor((String) lights.get(i), frame.color, Math.round(model.getBri() * frame.brightness), (int) (duration / 100));
                due[i] = now + duration;
            }
            if (pause(20)) due = new long[lights.size()];
        }
    }
}
