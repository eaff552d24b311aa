/*
 * Drives a PHBridgeImpl against a BridgeEmulator and checks both sides of each call. The call's
 * answer reaches the shared Listener, which turns it into a short string in a queue. The
 * emulator's state and the bridge's resource cache must then show the change. setUp fills the
 * cache from the emulator's full state before each test, so scene-a and scene-b exist from the
 * start, and tearDown stops the emulator. Answers come back asynchronously, so every check first
 * takes the next answer from the queue.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.philips.lighting.emulator.BridgeEmulator;
import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.listener.PHSceneListener;
import com.philips.lighting.hue.listener.PHScheduleListener;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.model.PHBridgeConfiguration;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHScene;
import com.philips.lighting.model.PHSchedule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The delegator threads against the bridge stand-in, and their error paths. */
public class PHLocalBridgeDelegatorTest {
    private BridgeEmulator emulator;
    private PHBridgeImpl bridge;
    /**
     * Answers arrive on the delegator's threads; the blocking queue hands them to the test thread
     * in the order they came.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final Listener listener = new Listener();
    /**
     * Last error message; it is volatile because it is written on a delegator thread and read by
     * the test thread.
     */
    private volatile String message;

    class Listener implements PHScheduleListener, PHSceneListener, PHBridgeConfigurationListener {
        public void onSuccess() { answers.add("success"); }
        /**
         * The message is stored before the answer is queued, so once next() returns this error,
         * message already holds its text.
         */
        public void onError(int code, String message) { PHLocalBridgeDelegatorTest.this.message = message; answers.add("error " + code); }
        public void onStateUpdate(Map<String, String> successes, List<PHHueError> errors) { answers.add("state " + successes.keySet()); }
        public void onCreated(PHSchedule schedule) { answers.add("created " + schedule.getIdentifier()); }
        public void onReceivingConfiguration(PHBridgeConfiguration configuration) { answers.add("configuration"); }
    }

    private String next() throws InterruptedException {
        // Waits up to five seconds and returns null on time-out, so a missing answer fails the
        // following assertEquals instead of hanging.
        return answers.poll(5, TimeUnit.SECONDS);
    }

    private PHBridgeImpl connect(String user) throws Exception {
        // The bridge object uses the given user name, but the cache is always filled with the
        // state fetched as tester. A stranger thus starts with the same cache as the tester.
        PHBridgeImpl b = new PHBridgeImpl(emulator.getAddress(), user, PHHueSDK.getInstance().getNotificationManager());
        String full = new PHHueHttpConnection().getData("http://" + emulator.getAddress() + "/api/" + emulator.addUser("tester"));
        PHCLIPParserBase.getInstance().fillCache(b.getResourceCache(), new JSONObject(full), emulator.getAddress());
        return b;
    }

    @Before
    public void setUp() throws Exception {
        emulator = new BridgeEmulator().start(0);
        bridge = connect("tester");
    }

    @After
    public void tearDown() {
        emulator.stop();
    }

    @Test
    public void callsChangeTheBridgeAndAnswerTheirListeners() throws Exception {
        PHSchedule schedule = new PHSchedule("Wake up");
        schedule.setSceneIdentifier("scene-a");
        schedule.setDate(new Date(System.currentTimeMillis() + 3600000L));
        bridge.createSchedule(schedule, listener);
        // The emulator gives the first schedule the identifier 1, which the rest of this test
        // uses.
        assertEquals("created 1", next());
        JSONObject command = emulator.schedule("1").getJSONObject("command");
        // A schedule that names a scene is stored as a command on group 0's action under the
        // bridge's user, with the scene identifier in its body.
        assertEquals("/api/tester/groups/0/action", command.getString("address"));
        assertEquals("scene-a", command.getJSONObject("body").getString("scene"));
        assertTrue(emulator.schedule("1").has("localtime"));

        schedule.setName("Wake up late");
        bridge.updateSchedule(schedule, listener);
        assertEquals("success", next());
        assertEquals("Wake up late", emulator.schedule("1").getString("name"));

        bridge.removeSchedule("1", listener);
        assertEquals("success", next());
        assertNull(emulator.schedule("1"));
        assertFalse(bridge.getResourceCache().getSchedules().containsKey("1"));

        PHScene party = new PHScene();
        party.setName("Party");
        party.setLightIdentifiers(Arrays.asList("1", "3"));
        bridge.saveScene(party, listener);
        // Saving a new scene answers through onStateUpdate with the single success key id. Party
        // then joins scene-a and scene-b, making three scenes in the emulator.
        assertEquals("state [id]", next());
        assertEquals(3, emulator.state().getJSONObject("scenes").length());

        PHScene relax = bridge.getResourceCache().getScenes().get("scene-a");
        relax.setName("Calm");
        bridge.saveScene(relax, listener);
        // Saving an existing scene answers with attribute paths as success keys. Only the start of
        // the first one is checked, since more keys may follow it.
        assertTrue(next().startsWith("state [/scenes/scene-a/name"));
        assertEquals("Calm", emulator.scene("scene-a").getString("name"));

        PHBridgeConfiguration configuration = new PHBridgeConfiguration();
        configuration.setName("Attic bridge");
        bridge.updateBridgeConfigurations(configuration, listener);
        assertEquals("success", next());
        assertEquals("Attic bridge", emulator.config().getString("name"));

        bridge.updateSoftware(listener);
        assertEquals("success", next());
        // After updateSoftware the emulator's configuration and the bridge's cached configuration
        // both hold the same software version string.
        assertEquals("01041302", emulator.config().getString("swversion"));
        assertEquals("01041302", bridge.getResourceCache().getBridgeConfiguration().getSoftwareVersion());
    }

    @Test
    public void errorsReachTheListenerAndLeaveTheCache() throws Exception {
        // Removing a schedule the emulator never had is answered with error 3.
        bridge.removeSchedule("9", listener);
        assertEquals("error 3", next());
        bridge.createSchedule(new PHSchedule("No target"), listener);
        // A schedule with neither scene nor date is refused with error 5. Neither failed call
        // leaves a schedule in the cache.
        assertEquals("error 5", next());
        assertTrue(bridge.getResourceCache().getSchedules().isEmpty());

        PHBridgeImpl stranger = connect("stranger");
        stranger.createSchedule(new PHSchedule("x"), listener);
        // A user the emulator never added gets error 1 for every call, with the message
        // unauthorized user.
        assertEquals("error 1", next());
        stranger.updateSoftware(listener);
        assertEquals("error 1", next());
        assertEquals("unauthorized user", message);

        // Once the emulator is stopped, each call fails to connect and the listener gets error 46
        // rather than no answer at all.
        emulator.stop();
        bridge.createSchedule(new PHSchedule("x"), listener);
        assertEquals("error 46", next());
        // scene-b still comes from the cache filled in setUp, so this save reaches the network
        // layer and fails there like the other calls.
        bridge.saveScene(bridge.getResourceCache().getScenes().get("scene-b"), listener);
        assertEquals("error 46", next());
        bridge.updateBridgeConfigurations(new PHBridgeConfiguration(), listener);
        assertEquals("error 46", next());
    }
}
