/*
 * Robolectric tests that connect TestBridge, bring up MainActivity, turn its ViewPager to one page
 * and check the list on the lights, scenes or effects page. tab() connects the bridge before it
 * builds the activity, so the activity starts with a bridge already selected. row() forces a
 * layout so the list has bound rows to inspect. waitFor() polls while advancing the main looper,
 * because light commands reach the emulator on other threads. tearDown() ends the activity first
 * and then stops the bridge.
 */
package nl.norletec.huedisco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.PHHueSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.lights.AllLightsEvent;
import nl.norletec.huedisco.model.BulbDataRow;
import nl.norletec.huedisco.model.LightsModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The lights, scenes and effects tabs, from MainActivity with the bridge stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LightsTabsTest {
    private TestBridge tb;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // The null checks cover a test that failed inside tab() before these fields were assigned.
        if (main != null) main.pause().stop().destroy();
        if (tb != null) tb.stop();
    }

    /**
     * Page indexes follow the tab order Disco, Mood, Lights, Scenes, Effects, so 2, 3 and 4 are
     * the three list pages. Passing false skips the scroll animation, and idle() runs the queued
     * main-looper work so the page's fragment is attached before the lookup.
     */
    private RecyclerView tab(int page, int listId) throws Exception {
        tb = TestBridge.start();
        tb.connect(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.container)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().findViewById(listId);
    }

    private static View row(RecyclerView list, int position) {
        int exactly = View.MeasureSpec.EXACTLY;
        // Robolectric runs no layout pass on its own, so the list is measured and laid out at 480
        // by 4000 pixels; at that height the three-row and four-row lists all fit, and
        // findViewHolderForAdapterPosition finds a holder for each row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for at most 10 s; the sleep gives background threads real time, and
        // idleFor moves the paused looper clock forward so delayed main-thread posts run too.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void lightsTabSelectsBlinksAndKeepsOrder() throws Exception {
        RecyclerView list = tab(2, R.id.bulbsRecyclerView);
        LightsModel lights = App.getInstance().getLightSelection();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Hue Bulb A19", ((TextView) row(list, 0).findViewById(R.id.bulbType)).getText().toString());

        // Tapping the first row removes light 1 from the selection, leaving 2 and 3, and the wait
        // below expects a "select" alert on light 1 in the emulator.
        row(list, 0).performClick(); // lights 1, 2, 3 start selected
        assertEquals(Arrays.asList("2", "3"), lights.getActiveLights());
        // The state object is fetched once and read again on each poll under the emulator's lock,
        // so the condition can only turn true if the emulator updates that same object.
        JSONObject state = tb.emulator.light("1").getJSONObject("state");
        waitFor(() -> { synchronized (tb.emulator) { return "select".equals(state.getString("alert")); } });

        View screen = (View) list.getParent();
        screen.findViewById(R.id.buttonSelectNone).performClick();
        assertTrue(lights.getActiveLights().isEmpty());
        // Checking a row's box as well as the model shows that Select None also rebinds the
        // visible rows.
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.bulbSelected)).isChecked());
        screen.findViewById(R.id.buttonSelectAll).performClick();
        assertEquals(3, lights.getActiveLights().size());

        View first = row(list, 0), handle = first.findViewById(R.id.dragHandle); // drag by the handle
        // The touch point is one pixel inside the handle, in list coordinates: the row's offset
        // plus the handle's offset within the row.
        float x = first.getLeft() + handle.getLeft() + 1, y = first.getTop() + handle.getTop() + 1;
        // The path presses, moves 1 pixel, moves 1.5 row heights down and releases there; with
        // rows 100 pixels tall that is y, y+1, y+150, y+150, which drops light 1 below light 2.
        float[] path = {y, y + 1, y + first.getHeight() * 1.5f, y + first.getHeight() * 1.5f};
        for (int i = 0; i < path.length; i++) {
            // The first event is DOWN, the last UP and the rest MOVE, with event times 20 ms
            // apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, x, path[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.pause(); // saves

        // A second model loads from the bridge's resource cache what pause() saved. The order is
        // read from the latest sticky AllLightsEvent, and all three lights must come back selected
        // in that order.
        LightsModel restarted = new LightsModel(RuntimeEnvironment.getApplication());
        restarted.loadLightsFromBridge(PHHueSDK.getInstance().getSelectedBridge().getResourceCache());
        List<String> order = new ArrayList<>();
        for (BulbDataRow r : EventBus.getDefault().getStickyEvent(AllLightsEvent.class).getLights()) order.add(r.index);
        assertEquals(Arrays.asList("2", "1", "3"), order);
        assertEquals(order, restarted.getActiveLights());
        restarted.destroy();
    }

    @Test
    public void scenesTabRecallsTappedScene() throws Exception {
        RecyclerView list = tab(3, R.id.scenesRecyclerView);
        // Page 3 is Scenes, which is expected to hold two scenes, with Relax first.
        assertEquals(2, list.getAdapter().getItemCount());
        View relax = row(list, 0);
        assertEquals("Relax", ((TextView) relax.findViewById(R.id.sceneName)).getText().toString());
        relax.performClick();
        JSONObject state = tb.emulator.light("2").getJSONObject("state");
        // The recall is checked on light 2 in the emulator: it must be on with the hue the Relax
        // scene sets.
        waitFor(() -> { synchronized (tb.emulator) { return state.getBoolean("on") && state.getInt("hue") == 8000; } });
    }

    @Test
    public void effectsTabShowsFourEffects() throws Exception {
        RecyclerView list = tab(4, R.id.effectsRecyclerView);
        // Page 4 is Effects; row 3 is the last of its four effects.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Rainy Day", ((TextView) row(list, 3).findViewById(R.id.effectTitle)).getText().toString());
    }
}
