/*
 * Robolectric tests for MainActivity's shell: the titles of the five tabs, which floating button
 * shows on each page, which options-menu items are visible on the Lights page, and the explanation
 * dialog shown before the microphone permission request. Each test connects a fresh TestBridge in
 * connect() and stops it in stop().
 */
package nl.norletec.huedisco;

import android.Manifest;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private TestBridge bridge;

    @Before
    public void connect() throws Exception {
        bridge = TestBridge.start();
        bridge.connect(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        bridge.stop();
    }

    @Test
    public void showsTheFiveTabsAndEachPageItsButtonsAndMenu() {
        // setup() takes the activity through create, start and resume; isFinishing() being false
        // shows it did not close itself at startup with the bridge connected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = tabs.getTabAt(i).getText().toString();
        assertArrayEquals(new String[]{"Disco", "Mood", "Lights", "Scenes", "Effects"}, titles);

        FloatingActionButton disco = activity.findViewById(R.id.fab_disco);
        FloatingActionButton mood = activity.findViewById(R.id.fab_mood);
        // On the Disco page only the disco button shows.
        assertFalse(disco.isHidden());
        assertTrue(mood.isHidden());

        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        // No looper idle follows setCurrentItem, so the buttons must swap within the page change
        // itself.
        assertTrue(disco.isHidden());
        assertFalse(mood.isHidden());

        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        // A RoboMenu is filled by the activity's own callbacks; onPrepareOptionsMenu runs after
        // onCreateOptionsMenu and sets the visibility for the current page, here Lights.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.mood_sleep_timer).isVisible());
        assertTrue(menu.findItem(R.id.all_lights_on).isVisible());
    }

    @Test
    public void explainsTheRecordPermissionBeforeTheSystemPrompt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the latest dialog must be the explanation, and no permission may have
        // been requested yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        // Only the dialog's positive button leads to the system request, whose first permission
        // must be RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
