package nl.norletec.huedisco.services.StrobePlayerService;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.model.DiscoModel;
import nl.norletec.huedisco.network.LightController;

/**
 * Flashes the selected lights one at a time, in order or at random (DiscoModel's linear setting),
 * in the colour of the strobe mode, read at each flash: white, rainbow, newColor, customColor,
 * blackLight, or the strobe theme's colours given here. Between flashes a light goes off, or dim
 * violet with black light on. Fast strobe halves the times; the delay multiplier scales them.
 */
public class StrobeRunner implements Runnable {

    private static final int BLACK_LIGHT_HUE = 49000;

    private final List colors;
    private final boolean randomColors;
    private final Random random = new Random();
    private volatile boolean running = true;
    private int lightIndex;
    private int colorIndex;
    private int rainbowHue;

    public StrobeRunner() {
        this(new ArrayList(), false);
    }

    public StrobeRunner(List colors, boolean randomColors) {
        this.colors = colors;
        this.randomColors = randomColors;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void stop() {
        running = false;
        notifyAll();
    }

    /** Flashes at once instead of waiting for the next flash. */
    public synchronized void trigger() {
        notifyAll();
    }

    @Override
    public void run() {
        try {
            while (running) {
                flash();
                synchronized (this) {
                    if (running) wait(delay(300));
                }
            }
        } catch (InterruptedException e) {
            running = false;
        }
    }

    private long delay(long slow) {
        DiscoModel model = App.getInstance().getDiscoModel();
        return Math.max(10, (long) ((App.getInstance().getSettings().isFastStrobe() ? slow / 2 : slow) * model.getStrobeDelayMult()));
    }

    private void flash() throws InterruptedException {
        DiscoModel model = App.getInstance().getDiscoModel();
        List active = new ArrayList(App.getInstance().getLightSelection().getActiveLights());
        if (active.isEmpty()) return;
        String light = (String) active.get(model.isStrobeModeLinear() ? lightIndex++ % active.size() : random.nextInt(active.size()));
        LightController lights = App.getInstance().lightController;

        switch (model.getStrobeMode()) {
            case "white":
                lights.setState(light, 0, 0, 254, 0);
                break;
            case "rainbow":
                rainbowHue = (rainbowHue + 5461) % 65536;
                lights.setState(light, rainbowHue, 254, 254, 0);
                break;
            case "newColor":
                lights.setColor(light, model.getStrobeNewColor(), 254, 254, 0);
                break;
            case "customColor":
                lights.setColor(light, model.getStrobeCustomColor(), 254, 254, 0);
                break;
            case "blackLight":
                lights.setState(light, BLACK_LIGHT_HUE, 254, 254, 0);
                break;
            default:
                int color = colors.isEmpty() ? Color.WHITE : ((Number) colors.get(randomColors ? random.nextInt(colors.size()) : colorIndex++ % colors.size())).intValue();
                lights.setColor(light, color, 254, 254, 0);
                break;
        }
        Thread.sleep(delay(100));
        if (model.getUseBlackLight()) {
            lights.setState(light, BLACK_LIGHT_HUE, 254, 30, 0);
        } else {
            lights.setOff(light, 0);
        }
    }
}
