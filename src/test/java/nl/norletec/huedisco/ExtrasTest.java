/*
 * Exercises the app's extra screens under Robolectric: settings rows and how they persist, and the
 * More4HueActivity page fed by an AppIndexServer. It also covers the drawer's items and the sleep
 * timer service. startMain starts and connects a TestBridge and builds MainActivity, keeping its
 * controller so tearDown can take the screen down before stopping the bridge. tearDown also stops
 * the app-index server and clears the Network.ADDRESS_PROPERTY override. waitFor polls a condition
 * and advances the main looper's clock by 50 ms each round, so delayed messages such as timer
 * ticks run while the test waits. Analytics are checked through log lines under the Tracker tag.
 */
package nl.norletec.huedisco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.philips.lighting.hue.sdk.PHHueSDK;

import example.apps.AppIndexServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.dialog.SleepTimerDialog;
import nl.norletec.huedisco.event.player.PlayerStartRequest;
import nl.norletec.huedisco.events.player.PlayerStateEvent;
import nl.norletec.huedisco.model.SettingsModel;
import nl.norletec.huedisco.network.Network;
import nl.norletec.huedisco.services.SleepTimer.SleepTimerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Sleep timer, settings, more for Hue, drawer links and analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExtrasTest {
    private TestBridge tb;
    private AppIndexServer server;
    /**
     * The Robolectric application, used below for settings, the package manager, the notification
     * manager and service starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() {
        if (mainScreen != null) mainScreen.pause().stop().destroy(); // off the event bus
        if (tb != null) tb.stop();
        else PHHueSDK.getInstance().destroySDK();
        if (server != null) server.stop();
        // Cleared so an address set by the More4Hue test does not reach the next test.
        System.clearProperty(Network.ADDRESS_PROPERTY);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so one that already holds returns without
        // advancing the clock.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // idleFor moves the looper's clock forward, so delayed messages become due and run; a
            // plain idle would run only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private MainActivity startMain() throws Exception {
        tb = TestBridge.start();
        tb.connect(app);
        // setup() takes the activity through create, start and resume before it is returned.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        return mainScreen.get();
    }

    @Test
    public void settingsRowFlipsSwitchAndPersists() throws Exception {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Each pair is a clickable row and the switch it controls; clicking the row must flip that
        // switch.
        int[][] rows = {{R.id.rowAutoStartDisco, R.id.switchAutoStartDisco}, {R.id.rowAutoStartMood, R.id.switchAutoStartMood},
                {R.id.rowFastStrobe, R.id.switchUseFastStrobe}, {R.id.rowAdjustSensitivity, R.id.switchUseAutoSensitivity},
                {R.id.rowMoodChangeOnShake, R.id.switchMoodChangeOnShake},
                {R.id.rowAutoStartDiscoAfterStrobeOrBPM, R.id.switchAutoStartDiscoAfterBPMStrobe}};
        for (int[] row : rows) {
            SwitchCompat toggle = c.get().findViewById(row[1]);
            boolean before = toggle.isChecked();
            c.get().findViewById(row[0]).performClick();
            assertEquals(!before, toggle.isChecked());
        }
        // The screen is paused before a fresh SettingsModel is read, and that model must already
        // see the saved values.
        c.pause();
        SettingsModel next = new SettingsModel(app);
        assertTrue(next.isAutoStartMood());
        assertFalse(next.isAutoStartDisco()); // turning mood on turned disco off
        assertFalse(next.isFastStrobe() || next.isAutoAdjustSensitivity() || next.isChangeMoodOnShake()
                || next.isAutoStartDiscoAfterBPMStrobe());
        // Auto-start mood takes effect when the main screen starts: the mood page is shown.
        assertEquals(1, ((ViewPager) startMain().findViewById(R.id.container)).getCurrentItem());
        // Analytics: the screen hit reached the tracker stand-in.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("Screen_SettingsActivity")));
    }

    @Test
    public void more4HueShowsOtherAppsAndEmptyOnFailure() throws Exception {
        // The app-index stand-in serves its folder; the setting sends the app's requests there.
        File site = new File("stubs/example/apps/site");
        server = new AppIndexServer(site).start(0);
        System.setProperty(Network.ADDRESS_PROPERTY, server.getAddress());
        More4HueActivity screen = Robolectric.buildActivity(More4HueActivity.class).setup().get();
        ViewGroup cards = screen.findViewById(R.id.appsContainer);
        // Cards are added only after the index has been fetched off the main thread, so the test
        // waits for the first one.
        waitFor(() -> cards.getChildCount() > 0);
        // A card per app of the index, but for one named as this app.
        String ownName = ReflectionHelpers.getField(screen, "ownAppName");
        // The expected titles come from the same index file the server serves, read straight from
        // disk, leaving out the entry with this app's own name.
        JSONArray index = new JSONArray(new String(Files.readAllBytes(new File(site, "more4hue/index_hue_disco.json").toPath()), StandardCharsets.UTF_8));
        List<String> expected = new ArrayList<>(), titles = new ArrayList<>();
        for (int i = 0; i < index.length(); i++) {
            if (!ownName.equals(index.getJSONObject(i).getString("name"))) expected.add(index.getJSONObject(i).getString("name"));
        }
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i).findViewById(R.id.app_title)).getText().toString());
        }
        // Compared as lists, so the cards must also follow the order of the index.
        assertEquals(expected, titles);
        // Found by title, so the test does not depend on where that app sits in the index.
        ViewGroup card = (ViewGroup) cards.getChildAt(titles.indexOf("Wake-up Light"));
        card.findViewById(R.id.appStartButton).performClick();
        // The app is not installed yet, so the start button opens its store listing and logs an
        // Install event with the package name.
        assertEquals("market://details?id=com.example.wakeuplight", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("&ea=Install_com.example.wakeuplight")));
        // Once installed, the card starts the app.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.wakeuplight";
        launcher.activityInfo.name = "com.example.wakeuplight.Main";
        // Registering a launcher activity for the package makes the package manager resolve the
        // app as installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.wakeuplight"), launcher);
        // A tap on the card itself now starts the installed app.
        card.performClick();
        assertEquals("com.example.wakeuplight", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());

        // Nothing listens at this address, so the index request fails.
        System.setProperty(Network.ADDRESS_PROPERTY, "127.0.0.1:1");
        More4HueActivity failed = Robolectric.buildActivity(More4HueActivity.class).setup().get();
        // The failure is logged under the screen's own tag, and the page stays without cards.
        waitFor(() -> ShadowLog.getLogsForTag("More4HueActivity").size() > 0);
        assertEquals(0, ((ViewGroup) failed.findViewById(R.id.appsContainer)).getChildCount());
    }

    @Test
    public void drawerItemsStartWhatTheyName() throws Exception {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Each entry pairs a drawer item with what it must start: an activity class name for
        // screens, or the intent's data string for web and mail links.
        Object[][] items = {
                {R.id.nav_manual, "http://lightshow.example/manual/"},
                {R.id.nav_email, "mailto:info@lightshow.example"},
                {R.id.nav_follow_on_twitter, "https://twitter.com/intent/follow?screen_name=lightshow"},
                {R.id.nav_follow_on_facebook, "https://www.facebook.com/lightshow"},
                {R.id.nav_bridge, BridgeActivity.class.getName()},
                {R.id.nav_more_4_hue, More4HueActivity.class.getName()},
                {R.id.nav_settings, SettingsActivity.class.getName()},
                {R.id.nav_color_editor, ColorEditorActivity.class.getName()}};
        for (Object[] item : items) {
            main.onNavigationItemSelected(nav.getMenu().findItem((Integer) item[0]));
            Intent started = shadowOf(main).getNextStartedActivity();
            // Intents with a component are compared by class name, the others by data string.
            assertEquals(item[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
        }
        // The mail item also logs an Email event to the tracker.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("&ea=Email")));
    }

    /** Keeps the last player state (a public class, as EventBus calls it by reflection). */
    public static class PlayerStates {
        /**
         * Volatile because the event may be delivered on a thread other than the test's, and the
         * test reads it afterwards.
         */
        public volatile PlayerStateEvent last;

        public void onEvent(PlayerStateEvent e) {
            last = e;
        }
    }

    /** Picks an item of the sleep timer menu and returns the service start it leads to. */
    private Intent chooseSleepTimer(MainActivity main, int item) {
        SleepTimerDialog.show(main);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clicks the list row at that index as a user would; the bare View only fills the
        // parameter.
        dialog.onItemClick(dialog.getListView(), new android.view.View(main), item, item);
        Intent start = null;
        // Drains every started service and keeps the last SleepTimerService start.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (SleepTimerService.class.getName().equals(i.getComponent().getClassName())) start = i;
        }
        // Stays null when the choice started no sleep timer service.
        return start;
    }

    @Test
    public void sleepTimerTicksThenLightsOffAndPlayersStop() throws Exception {
        MainActivity main = startMain();
        // The test locks the emulator around changes to its state, both here and while polling
        // below.
        synchronized (tb.emulator) {
            // All three lights start on, so the later check that every light is off shows the
            // timer switched them off.
            for (String id : new String[]{"1", "2", "3"}) tb.emulator.light(id).getJSONObject("state").put("on", true);
        }
        PlayerStates states = new PlayerStates();
        EventBus.getDefault().register(states);
        Intent start = chooseSleepTimer(main, 1); // "5 minutes"
        // Item 1 is five minutes: 5 × 60 × 1000 = 300000 ms in the TimerDuration extra.
        assertEquals(5 * 60 * 1000L, start.getLongExtra("TimerDuration", 0));
        // startCommand hands the chosen intent to the service, and a notification must then be
        // showing.
        ServiceController<SleepTimerService> service = Robolectric.buildService(SleepTimerService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        // Cancel stops the running timer: its ticks no longer bring the notification back.
        service.get().onStartCommand(chooseSleepTimer(main, 0), 0, 2);
        // Waits 1.5 s of real time and then runs the due messages; afterwards no notification may
        // be left.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Starts the mood player so the end of the timer can be seen to stop it.
        EventBus.getDefault().post(new PlayerStartRequest("moodPlayer"));
        assertTrue(states.last.isMoodRunning());
        // The service runs the chosen intent again, shortened to two seconds.
        service.get().onStartCommand(start.putExtra("TimerDuration", 2000L), 0, 3);
        // Waits for a notification of the two-second countdown, whose text starts with Sleep
        // timer: 0:0.
        waitFor(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("Sleep timer: 0:0")));
        // Then waits until every light in the emulator reports on as false.
        waitFor(() -> {
            synchronized (tb.emulator) {
                JSONObject lights = tb.emulator.state().getJSONObject("lights");
                for (java.util.Iterator<String> ids = lights.keys(); ids.hasNext(); ) {
                    if (lights.getJSONObject(ids.next()).getJSONObject("state").getBoolean("on")) return false;
                }
                return true;
            }
        });
        // The end of the timer also stopped the mood player, as the last PlayerStateEvent shows.
        assertFalse(states.last.isMoodRunning());
        // Cleaned up here because tearDown deals only with the main screen, the bridge, the server
        // and the address property.
        EventBus.getDefault().unregister(states);
        service.destroy();
    }
}
