/*
 * Robolectric tests that run the disco, strobe, mood and BPM players, the all-lights menu items
 * and the emergency stop through MainActivity's buttons and EventBus posts, then check light
 * states in the bridge emulator. setUp() clears older subscribers off the shared bus, grants
 * RECORD_AUDIO, registers an accelerometer, feeds the microphone a controllable signal, connects
 * the bridge, builds the activity and registers the test for PlayerStateEvent. Robolectric does
 * not run started services on its own, so pump() creates and starts them by hand. waitFor()
 * alternates sleeps with pumps, because the players work on background threads.
 */
package nl.norletec.huedisco;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.github.clans.fab.FloatingActionButton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.BriMultChangedEvent;
import nl.norletec.huedisco.events.disco.BriRangeChangedEvent;
import nl.norletec.huedisco.events.disco.SensChangedEvent;
import nl.norletec.huedisco.events.disco.StrobeDelayChangedEvent;
import nl.norletec.huedisco.events.disco.ThemeChangedEvent;
import nl.norletec.huedisco.events.mood.StepSecondsPositionEvent;
import nl.norletec.huedisco.events.mood.ThemeEvent;
import nl.norletec.huedisco.events.player.PlayerStateEvent;
import nl.norletec.huedisco.events.strobe.StrobeModeChangedEvent;
import nl.norletec.huedisco.model.BpmPlayer;
import nl.norletec.huedisco.model.ThemeModelData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;

/** The players, all lights on/off and the emergency stop, from MainActivity with the bridge stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    private App app;
    private TestBridge tb;
    private ActivityController<MainActivity> main;
    /**
     * Keyed by service class name; each service is created once, reused for later intents and
     * destroyed in tearDown().
     */
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    /**
     * The latest PlayerStateEvent; the assertions read whichever state was posted last.
     */
    private PlayerStateEvent state;
    /**
     * volatile because the audio thread reads it in readInShortArray while the test thread sets
     * it.
     */
    private volatile boolean loud;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        dropStaleSubscribers();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adding the sensor to the shadow SensorManager lets a listener register on it, so the
        // shake test can later send events to that listener.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // Microphone: a beat (full-scale square wave every other 150 ms) while loud, else silence.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    // The 20 ms sleep per read paces the recording loop; an interrupted read
                    // returns 0 samples.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Beats fall in even 150 ms windows of the wall clock: at 300 to 449 ms, 300 / 150
                // = 2 gives a beat, and at 450 to 599 ms the value 3 gives silence. Beat samples
                // alternate +30000 and -30000, and every read fills and returns the whole
                // requested size.
                boolean beat = loud && System.currentTimeMillis() / 150 % 2 == 0;
                for (int i = 0; i < size; i++) buffer[offset + i] = (short) (beat ? (i % 2 == 0 ? 30000 : -30000) : 0);
                return size;
            }
        });
        tb = TestBridge.start();
        tb.connect(app);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Registration comes after setup, so state holds only events posted from here on.
        EventBus.getDefault().register(this);
        pump();
    }

    @After
    public void tearDown() {
        // Services go first, then the activity and the bridge; the microphone source is cleared so
        // it does not carry over to later tests.
        for (ServiceController<?> s : services.values()) s.destroy();
        main.pause().stop().destroy();
        tb.stop();
        ShadowAudioRecord.clearSource();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus 2 finds handlers by the public method name onEvent and by default
     * delivers on the posting thread.
     */
    public void onEvent(PlayerStateEvent e) {
        state = e;
    }

    /** Earlier tests' App, models and screens stay on the shared bus; only this test's app keeps listening. */
    private void dropStaleSubscribers() throws Exception {
        // typesBySubscriber is EventBus's private map whose keys are the registered subscribers.
        // The keys are copied first, because unregister changes that map during the loop.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        List<Object> keep = Arrays.<Object>asList(app, app.getDiscoModel(), app.getMoodModel(), app.getLightSelection(), app.getThemes(), app.getHelpModel());
        for (Object s : new ArrayList<>(((Map<Object, ?>) f.get(EventBus.getDefault())).keySet())) {
            if (!keep.contains(s)) EventBus.getDefault().unregister(s);
        }
    }

    /** Runs the main looper and hands the started-service intents to the services. */
    private void pump() throws Exception {
        // The first idle runs queued main-thread work that may start services. Each queued intent
        // is matched to a service by its component class name; the service is created on first
        // use, then gets onStartCommand with flags 0 and start id 1. The idle after each start
        // lets a service start further services, which the loop then picks up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for at most 15 s, pumping services on each round.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            pump();
        }
    }

    private JSONObject light(String id) {
        // The lookup takes the emulator's lock.
        synchronized (tb.emulator) {
            return tb.emulator.light(id).optJSONObject("state");
        }
    }

    /** Some light is on with a state that the check accepts. */
    private boolean anyLight(Check check) {
        // A range of 0 to 254 places no limit on brightness.
        return anyLight(check, 0, 254);
    }

    /** Some light is on with a state that the check accepts and a brightness in briMin..briMax. */
    private boolean anyLight(Check check, int briMin, int briMax) {
        // Only lights 1, 2 and 3 are checked. optInt gives 0 for a missing key, so a light without
        // "bri" can only match when briMin is 0.
        for (String id : new String[]{"1", "2", "3"}) {
            JSONObject s = light(id);
            int bri = s.optInt("bri");
            if (s.optBoolean("on") && check.ok(s.optInt("hue"), s.optInt("sat")) && bri >= briMin && bri <= briMax) return true;
        }
        return false;
    }

    private interface Check {
        boolean ok(int hue, int sat);
    }

    private static int hueOf(int color) {
        // Maps an ARGB colour to the bridge's hue scale: the HSV angle of 0 to 360 degrees is
        // scaled to 0 to 65535 and rounded, so pure blue at 240 degrees gives 240 / 360 × 65535 =
        // 43690.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return Math.round(hsv[0] / 360f * 65535);
    }

    private String hues() {
        // Joins the three hues so that two snapshots compare as one string when checking for any
        // change.
        return light("1").optInt("hue") + "," + light("2").optInt("hue") + "," + light("3").optInt("hue");
    }

    private void click(int id) throws Exception {
        main.get().findViewById(id).performClick();
        // Pumping after the click lets a player service started by that button run.
        pump();
    }

    @Test
    public void discoChangesLightsOnLoudInputNotOnSilence() throws Exception {
        EventBus.getDefault().post(new SensChangedEvent(0.1));
        // The gradient theme (the default) takes brightness from the range; the multiplier plays no part.
        EventBus.getDefault().post(new BriRangeChangedEvent(150, 250));
        EventBus.getDefault().post(new BriMultChangedEvent(0.5f));
        click(R.id.fab_disco);
        assertTrue(state.isDiscoRunning());
        // With loud false the source gives only silence; 800 ms of it must leave every light off.
        Thread.sleep(800);
        pump();
        assertFalse("silence changed a light", anyLight((h, s) -> true));

        loud = true;
        waitFor("loud input lights a light in the brightness range", () -> anyLight((h, s) -> true, 150, 250));
        // Auto-adjust (on by default) raises a low sensitivity once more than 32 commands were sent.
        waitFor("auto-adjust raises the sensitivity", () -> app.getDiscoModel().getSldrSens() > 0.1);

        // A palette theme restarts the task with its colours, at the full scale times the multiplier;
        // the hidden range plays no part.
        final HashSet<Integer> palette = new HashSet<>();
        // The reggae palette's colours as hues on the bridge scale; a light must show one of them.
        for (int c : new int[]{-7012344, -7905536, -16749809, -327680, -87552, -15424000}) palette.add(hueOf(c));
        EventBus.getDefault().post(new ThemeChangedEvent(ThemeModelData.ID_REGGAE));
        pump();
        EventBus.getDefault().post(new BriRangeChangedEvent(1, 20));
        EventBus.getDefault().post(new BriMultChangedEvent(0.5f));
        // The upper bound is 254 × 0.5 = 127. The lower bound of 21 excludes the 1 to 20 range
        // just posted, so a match shows the range was ignored.
        waitFor("reggae colours at half brightness", () -> anyLight((h, s) -> palette.contains(h), 21, 127));

        click(R.id.fab_disco);
        assertFalse(state.isDiscoRunning());
    }

    @Test
    public void strobeFlashesInEachModeAndStartsDiscoWhenStopped() throws Exception {
        EventBus.getDefault().post(new StrobeDelayChangedEvent(3f));
        click(R.id.fab_strobe);
        assertTrue(state.isStrobeOn());
        final Map<String, Check> modes = new HashMap<>();
        // Each mode is recognised by the hue and saturation it sends. HashMap visits the modes in
        // no set order, and each mode waits until some light matches its check.
        modes.put("white", (h, s) -> s == 0);
        modes.put("rainbow", (h, s) -> s == 254 && h > 0 && h % 5461 == 0);
        modes.put("customColor", (h, s) -> h == hueOf(app.getDiscoModel().getStrobeCustomColor()));
        modes.put("newColor", (h, s) -> h == hueOf(app.getDiscoModel().getStrobeNewColor()));
        modes.put("blackLight", (h, s) -> h == 49000);
        modes.put("themeID", (h, s) -> new HashSet<>(Arrays.asList(hueOf(-1245143), hueOf(-16770832))).contains(h));
        for (final String mode : modes.keySet()) {
            EventBus.getDefault().post(new StrobeModeChangedEvent(mode));
            waitFor(mode, () -> anyLight(modes.get(mode)));
        }
        // After the mode checks, light 1 must be seen on and then off again.
        waitFor("light 1 flashes", () -> light("1").optBoolean("on"));
        waitFor("and goes off", () -> !light("1").optBoolean("on"));

        click(R.id.fab_strobe);
        assertFalse(state.isStrobeOn());
        pump();
        // The auto-start setting is left as it is; the test expects stopping strobe to start
        // disco.
        assertTrue("auto-start disco after strobe", state.isDiscoRunning());
    }

    @Test
    public void moodChangesColoursEachStepOnShakeAndPlaysEffects() throws Exception {
        EventBus.getDefault().post(new StepSecondsPositionEvent(0));
        click(R.id.fab_mood);
        assertTrue(state.isMoodRunning());
        waitFor("first colours", () -> light("1").optBoolean("on"));
        final String first = hues();
        // The hue snapshot must change between two steps, then the mood button must show progress.
        waitFor("next step", () -> !hues().equals(first));
        waitFor("progress on the mood button", () -> ((FloatingActionButton) main.get().findViewById(R.id.fab_mood)).getProgress() > 0);

        EventBus.getDefault().post(new StepSecondsPositionEvent(12));
        Thread.sleep(300);
        final String beforeShake = hues();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{40, 0, 0}).setTimestamp(5000000000L).build());
        waitFor("shake changes mood", () -> !hues().equals(beforeShake));

        EventBus.getDefault().post(new ThemeEvent(ThemeModelData.ID_CANDLELIGHT));
        pump();
        // While candlelight runs, some light must show a hue between 3800 and 6800.
        waitFor("candle light flickers orange", () -> anyLight((h, s) -> h > 3800 && h < 6800));
    }

    @Test
    public void bpmTapsSetTempoAndStopButtonEndsIt() throws Exception {
        // Turning auto-start off lets the end of the test check that stopping BPM leaves disco
        // off.
        app.getSettings().setAutoStartDiscoAfterBPMStrobe(false);
        click(R.id.fab_BPM);
        assertTrue(state.isBpmRunning());
        Thread.sleep(2100);
        long start = System.currentTimeMillis();
        // The taps call performClick directly without pumping, so all three land within the timed
        // span.
        for (int i = 0; i < 3; i++) {
            if (i > 0) Thread.sleep(400);
            main.get().findViewById(R.id.fab_BPM).performClick();
        }
        float bpm = BpmPlayer.getBpmModel().getBpmAvg();
        // Three taps at least 400 ms apart: at most 150 BPM, at least what the whole tapping time gives.
        assertTrue(bpm + " BPM", bpm <= 150.01f && bpm >= 120000f / (System.currentTimeMillis() - start));
        waitFor("beats light the lights", () -> anyLight((h, s) -> true));

        click(R.id.fab_BPMstop);
        assertFalse(state.isBpmRunning());
        pump();
        assertFalse("no auto-start with the setting off", state.isDiscoRunning());
    }

    @Test
    public void menuTurnsAllLightsOnAndOff() throws Exception {
        click(R.id.fab_strobe);
        // The menu action runs while strobe is on and must end it without starting disco.
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.all_lights_on));
        pump();
        assertFalse("strobe stopped, no disco", state.isStrobeOn() || state.isDiscoRunning());
        // Advancing the looper clock 2 s lets delayed main-thread posts run before the wait; the
        // wait also expects light 3's ct value to be 369.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("all on", () -> light("1").optBoolean("on") && light("2").optBoolean("on") && light("3").optInt("ct") == 369);

        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.all_lights_off));
        // The 3 s advance does the same for the off command, which must leave no light on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("all off", () -> !anyLight((h, s) -> true));
    }

    @Test
    public void emergencyStopEndsEveryPlayer() throws Exception {
        click(R.id.fab_strobe);
        assertTrue(state.isStrobeOn());
        click(R.id.killNow);
        pump();
        // Strobe is on when killNow is clicked, and after the pump none of the four players may
        // still run.
        assertFalse(state.isStrobeOn() || state.isDiscoRunning() || state.isMoodRunning() || state.isBpmRunning());
    }
}
