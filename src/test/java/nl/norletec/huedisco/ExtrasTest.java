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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 9 (sleep timer), 17 (settings), 19 (more for Hue), 20 (drawer links), 21 (analytics). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExtrasTest {
    private TestBridge tb;
    private HttpServer server;
    private final List<RequestQueue> queues = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        if (tb != null) tb.stop();
        else PHHueSDK.getInstance().destroySDK();
        if (server != null) server.stop(0);
        for (RequestQueue q : queues) q.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private MainActivity startMain() throws Exception {
        tb = TestBridge.start();
        tb.connect(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Feeds Volley through a test queue that sends every request to the given base address. */
    private void routeVolleyTo(String base) {
        RequestQueue queue = new RequestQueue(new NoCache(),
                new BasicNetwork(new HurlStack(url -> url.replaceFirst("^https?://[^/]+", base))));
        queue.start();
        queues.add(queue);
        App.getInstance().network = new Network(app) {
            @Override
            public void addToRequestQueue(Request request) {
                queue.add(request);
            }
        };
    }

    @Test
    public void settingsRowFlipsSwitchAndPersists() throws Exception {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SwitchCompat mood = c.get().findViewById(R.id.switchAutoStartMood);
        SwitchCompat afterStrobe = c.get().findViewById(R.id.switchAutoStartDiscoAfterBPMStrobe);
        assertFalse(mood.isChecked());
        assertTrue(afterStrobe.isChecked());
        c.get().findViewById(R.id.rowAutoStartMood).performClick();
        c.get().findViewById(R.id.rowAutoStartDiscoAfterStrobeOrBPM).performClick();
        assertTrue(mood.isChecked());
        assertFalse(afterStrobe.isChecked());
        c.pause();
        SettingsModel next = new SettingsModel(app);
        assertTrue(next.isAutoStartMood());
        assertFalse(next.isAutoStartDiscoAfterBPMStrobe());
        // Auto-start mood takes effect when the main screen starts: the mood page is shown.
        assertEquals(1, ((ViewPager) startMain().findViewById(R.id.container)).getCurrentItem());
        // Analytics (job 21): the screen hit reached the tracker stand-in.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("Screen_SettingsActivity")));
    }

    @Test
    public void more4HueShowsOtherAppsAndEmptyOnFailure() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ("[{\"name\":\"Hue Disco\",\"packageName\":\"nl.norletec.huedisco\"},"
                    + "{\"name\":\"Other\",\"packageName\":\"com.example.other\",\"description\":\"d\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("index_hue_disco.json") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        routeVolleyTo("http://127.0.0.1:" + server.getAddress().getPort());
        More4HueActivity screen = Robolectric.buildActivity(More4HueActivity.class).setup().get();
        ViewGroup cards = screen.findViewById(R.id.appsContainer);
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals(1, cards.getChildCount());
        assertEquals("Other", ((TextView) cards.findViewById(R.id.app_title)).getText().toString());
        cards.findViewById(R.id.appStartButton).performClick();
        assertEquals("market://details?id=com.example.other", shadowOf(screen).getNextStartedActivity().getDataString());
        // Once installed, the card starts the app.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.other";
        launcher.activityInfo.name = "com.example.other.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.other"), launcher);
        cards.getChildAt(0).performClick();
        assertEquals("com.example.other", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());

        routeVolleyTo("http://127.0.0.1:1");
        More4HueActivity failed = Robolectric.buildActivity(More4HueActivity.class).setup().get();
        waitFor(() -> ShadowLog.getLogsForTag("More4HueActivity").size() > 0);
        assertEquals(0, ((ViewGroup) failed.findViewById(R.id.appsContainer)).getChildCount());
    }

    @Test
    public void drawerItemsStartWhatTheyName() throws Exception {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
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
            assertEquals(item[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
        }
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("&ea=Email")));
    }

    /** Keeps the last player state (a public class, as EventBus calls it by reflection). */
    public static class PlayerStates {
        public volatile PlayerStateEvent last;

        public void onEvent(PlayerStateEvent e) {
            last = e;
        }
    }

    @Test
    public void sleepTimerTicksThenLightsOffAndPlayersStop() throws Exception {
        MainActivity main = startMain();
        synchronized (tb.emulator) {
            for (String id : new String[]{"1", "2", "3"}) tb.emulator.light(id).getJSONObject("state").put("on", true);
        }
        PlayerStates states = new PlayerStates();
        EventBus.getDefault().register(states);
        SleepTimerDialog.show(main);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemClick(dialog.getListView(), new android.view.View(main), 1, 1); // "5 minutes"
        Intent start;
        do start = shadowOf(app).getNextStartedService();
        while (!SleepTimerService.class.getName().equals(start.getComponent().getClassName()));
        assertEquals(5 * 60 * 1000L, start.getLongExtra("TimerDuration", 0));

        EventBus.getDefault().post(new PlayerStartRequest("moodPlayer"));
        assertTrue(states.last.isMoodRunning());
        // The service runs the chosen intent, shortened to two seconds.
        Robolectric.buildService(SleepTimerService.class, start.putExtra("TimerDuration", 2000L)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("Sleep timer: 0:0")));
        waitFor(() -> {
            synchronized (tb.emulator) {
                JSONObject lights = tb.emulator.state().getJSONObject("lights");
                for (java.util.Iterator<String> ids = lights.keys(); ids.hasNext(); ) {
                    if (lights.getJSONObject(ids.next()).getJSONObject("state").getBoolean("on")) return false;
                }
                return true;
            }
        });
        assertFalse(states.last.isMoodRunning());
        EventBus.getDefault().unregister(states);
    }
}
