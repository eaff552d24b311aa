/*
 * Runs the connect screen, PHHomeActivity, and BridgeActivity under Robolectric against a
 * TestBridge whose emulator plays the bridge. The SDK answers on its own threads, so waitFor
 * alternates running the main looper with polling a condition. started drains the activity starts
 * into one list that is kept between calls. A test that started a TestBridge stops it afterwards;
 * the other tests destroy the SDK. Either way, no selected bridge, listener or heartbeat carries
 * over into the next test.
 */
package nl.norletec.huedisco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.philips.lighting.data.HueSharedPreferences;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.quickstart.PHHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.lights.AllLightsEvent;
import nl.norletec.huedisco.events.scenes.ScenesLoadedEvent;
import nl.norletec.huedisco.util.HueBridgeConnector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Licence, bridge search and connect, and the bridge screen against the bridge stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private TestBridge tb;
    /**
     * Kept between calls of started(), because getNextStartedActivity hands out each intent only
     * once.
     */
    private final List<String> started = new ArrayList<>();

    @After
    public void tearDown() {
        if (tb != null) tb.stop();
        else PHHueSDK.getInstance().destroySDK();
    }

    /** Runs the main looper until the condition holds (SDK callbacks come from other threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The budget is twenty seconds; with 50 ms sleeps that comes to at most about 400 rounds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs the callbacks already posted, so a condition they satisfy passes
            // without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // Fails the test once the deadline has passed and the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Collects the activities the given one started, by class name. */
    private List<String> started(Activity a) {
        // Drains every pending intent, so a later call adds only newer ones while the list keeps
        // the older ones.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        return started;
    }

    @Test
    public void licenceRefusalShowsNoLicense() throws Exception {
        // No TestBridge is started here. The licence check refuses, which sends the screen to
        // NoLicense and finishes it.
        final PHHomeActivity home = Robolectric.buildActivity(PHHomeActivity.class).setup().get();
        waitFor(() -> started(home).contains(NoLicense.class.getName()));
        assertTrue(home.isFinishing());
        NoLicense screen = Robolectric.buildActivity(NoLicense.class).setup().get();
        assertEquals("This app is not licensed.", ((TextView) screen.findViewById(R.id.noLicenseText)).getText().toString());
    }

    @Test
    public void firstStartSearchesListsAndConnectsAfterLinkButton() throws Exception {
        tb = TestBridge.start();
        ActivityController<PHHomeActivity> controller = Robolectric.buildActivity(PHHomeActivity.class).setup();
        final PHHomeActivity home = controller.get();
        final ProgressBar countdown = (ProgressBar) home.findViewById(R.id.countdownPB);
        // One bridge found: listed and connected at once; push-link counts down on each error 101.
        waitFor(() -> countdown.getProgress() >= 2);
        // The push-link panel stays visible while the emulator keeps refusing the new user, and
        // exactly one bridge is listed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.LayoutPushButton).getVisibility());
        assertEquals(1, ((ListView) home.findViewById(R.id.bridge_list)).getAdapter().getCount());
        // With the link button pressed, the next attempt registers a user, after which the screen
        // starts MainActivity.
        tb.emulator.pressLinkButton();
        waitFor(() -> started(home).contains(MainActivity.class.getName()));
        HueSharedPreferences prefs = HueSharedPreferences.getInstance(home);
        // The connect stores the bridge address and a user name, and that user must be in the
        // emulator's whitelist.
        assertEquals(tb.emulator.getAddress(), prefs.getLastConnectedIPAddress());
        assertTrue(tb.emulator.state().getJSONObject("config").getJSONObject("whitelist").has(prefs.getUsername()));
        // The heartbeat that keeps the main screen in step outlives this screen.
        controller.pause().stop().destroy();
        // The SDK's heartbeats map is read by reflection; exactly one heartbeat must remain after
        // this screen is destroyed.
        assertEquals(1, ((Map<?, ?>) ReflectionHelpers.getField(PHHueSDK.getInstance(), "heartbeats")).size());
    }

    @Test
    public void nextStartReconnectsToStoredBridgeAndMenuSearchesAgain() throws Exception {
        tb = TestBridge.start();
        // Connects and stores the bridge beforehand, so the screen reconnects to it without
        // searching.
        tb.connect(RuntimeEnvironment.getApplication());
        final PHHomeActivity home = Robolectric.buildActivity(PHHomeActivity.class).setup().get();
        waitFor(() -> started(home).contains(MainActivity.class.getName()));
        assertEquals(tb.emulator.getAddress(), PHHueSDK.getInstance().getSelectedBridge().getResourceCache().getBridgeConfiguration().getIpAddress());

        // A second screen also reconnects by itself, so its own start of MainActivity may come
        // before the restart the menu item causes.
        PHHomeActivity again = Robolectric.buildActivity(PHHomeActivity.class).setup().get();
        shadowOf(again).clickMenuItem(R.id.find_new_bridge);
        Intent restart; // skips the main screen its own reconnect may have started first
        do restart = shadowOf(again).getNextStartedActivity();
        while (!PHHomeActivity.class.getName().equals(restart.getComponent().getClassName()));
        // The restarted connect screen carries DOBRIDGESEARCH in its action extra.
        assertEquals("DOBRIDGESEARCH", restart.getStringExtra("action"));
    }

    @Test
    public void missingBridgeFallsBackOnceThenShowsError() throws Exception {
        tb = TestBridge.start();
        // Stopped before the screen is built, so no search can find a bridge.
        tb.emulator.stop();
        PHHomeActivity home = Robolectric.buildActivity(PHHomeActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // lastSearchWasIPScan shows the screen fell back to its IP scan before giving up, and the
        // dialog reports that no bridge was found.
        assertTrue(ReflectionHelpers.<Boolean>getField(home, "lastSearchWasIPScan"));
        assertEquals("No bridge found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void storedBridgeNotRespondingShowsError46Dialog() throws Exception {
        tb = TestBridge.start();
        String gone = tb.emulator.getAddress();
        tb.emulator.stop();
        HueSharedPreferences prefs = HueSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // An address and user of a bridge that no longer answers are stored, so the screen tries a
        // reconnect rather than a search.
        prefs.setLastConnectedIPAddress(gone);
        prefs.setUsername("gone");
        Robolectric.buildActivity(PHHomeActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Only the end of the dialog message is checked.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Is wifi enabled?"));
    }

    @Test
    public void bridgeScreenShowsDetailsAndReportsNewLights() throws Exception {
        tb = TestBridge.start();
        tb.connect(RuntimeEnvironment.getApplication());
        // tb.connect has already selected the bridge, so BridgeActivity reads its ID and IP from
        // the cached configuration.
        BridgeActivity screen = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        String info = ((TextView) screen.findViewById(R.id.bridgeInfoText)).getText().toString();
        assertTrue(info, info.contains("Bridge ID: " + tb.emulator.config().getString("bridgeid")));
        assertTrue(info, info.contains("Cached Bridge IP: " + tb.emulator.getAddress()));
        screen.findViewById(R.id.buttonSendSystemInfo).performClick();
        // The send button starts an intent whose EXTRA_TEXT is exactly the text of the info view.
        assertEquals(info, shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.buttonFindNewLights).performClick();
        // The new-light search is asynchronous, and its end shows as the completion toast.
        waitFor(() -> "Search for new lights complete".equals(ShadowToast.getTextOfLatestToast()));
        // The emulator adds one light during the search, so it now holds four, and the toast names
        // light 4.
        assertEquals(4, tb.emulator.state().getJSONObject("lights").length());
        assertTrue(ShadowToast.showedToast("Found 1 new light(s): " + tb.emulator.light("4").getString("name")));

        // The connector hands the cached scenes to the scenes tab, follows the cache the heartbeat
        // refreshes (now with the new light) and reports a lost bridge.
        EventBus.getDefault().removeAllStickyEvents();
        new HueBridgeConnector(screen).start();
        // Sticky events were cleared just before, so these two scenes were posted by start()
        // itself.
        assertEquals(2, EventBus.getDefault().getStickyEvent(ScenesLoadedEvent.class).getScenes().size());
        // A 200 ms heartbeat refreshes the cache quickly. The connector's listener then posts the
        // lights through runOnUiThread, which waitFor lets run by idling the main looper.
        PHHueSDK.getInstance().enableHeartbeat(PHHueSDK.getInstance().getSelectedBridge(), 200);
        waitFor(() -> EventBus.getDefault().getStickyEvent(AllLightsEvent.class) != null);
        assertEquals(4, EventBus.getDefault().getStickyEvent(AllLightsEvent.class).getLights().size());
        // With the emulator gone, the heartbeat loses the connection and the connector shows its
        // toast.
        tb.emulator.stop();
        waitFor(() -> "Connection to the Hue bridge lost".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.buttonFindNewBridge).performClick();
        // The find-new-bridge button restarts the connect screen with the DOBRIDGESEARCH action.
        assertEquals("DOBRIDGESEARCH", shadowOf(screen).getNextStartedActivity().getStringExtra("action"));
    }
}
