/*
 * Drives the real MainActivity through Robolectric against the in-process bridge emulator, working
 * its tabs with touch events, spinner selections, clicks and dialog buttons, then checking the
 * model objects that App hands out. Each UI test first calls startMain, which connects the SDK
 * before the activity is built, and tearDown takes the activity down before the bridge. The
 * helpers run the main looper after each gesture, so work posted to it has run before the asserts.
 * Persistence is checked by building fresh model objects over the same shared preferences after
 * the activity is paused.
 */
package nl.norletec.huedisco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.PHHueSDK;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.event.player.PlayerStartRequest;
import nl.norletec.huedisco.events.strobe.StrobeThemeChangedEvent;
import nl.norletec.huedisco.events.themes.DeleteUserThemeEvent;
import nl.norletec.huedisco.fragments.FragmentDisco;
import nl.norletec.huedisco.fragments.FragmentMood;
import nl.norletec.huedisco.model.DiscoModel;
import nl.norletec.huedisco.model.HelpModel;
import nl.norletec.huedisco.model.MoodModel;
import nl.norletec.huedisco.model.ThemeDataRow;
import nl.norletec.huedisco.model.ThemeModel;
import nl.norletec.huedisco.model.ThemeModelData;
import nl.norletec.huedisco.model.ThemeType;
import nl.norletec.huedisco.views.AlertTickColorSwatch;
import nl.norletec.huedisco.views.ColorBarSlider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The disco tab, the mood tab, themes and the colour editor, and the model rules they rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ThemesTest {
    /**
     * Null in tests that never call startMain; tearDown then only resets the SDK.
     */
    private TestBridge tb;
    private ActivityController<MainActivity> main;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The activity goes through pause, stop and destroy while the emulator is still running;
        // only then is the bridge stopped.
        if (main != null) main.pause().stop().destroy();
        if (tb != null) tb.stop();
        else PHHueSDK.getInstance().destroySDK();
    }

    /**
     * The SDK must already be connected, with the bridge's address and username stored, before
     * setup() runs create, start and resume, so the activity starts with a selected bridge; the
     * controller is also kept in main for tearDown.
     */
    private ActivityController<MainActivity> startMain() throws Exception {
        tb = TestBridge.start();
        tb.connect(app);
        return main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Runs the tasks queued on the main looper so that work posted by a click or selection has
     * happened before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first attached fragment of the given class; if none is attached, the
     * test fails with the class's simple name.
     */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Drags knob of the index-th slider in the container from one place on the bar to another (0..1). */
    private static void drag(View root, int container, int index, float from, float to) {
        // Takes the index-th child of the container and casts it to ColorBarSlider, so any other
        // child type throws ClassCastException.
        ColorBarSlider s = (ColorBarSlider) ((ViewGroup) root.findViewById(container)).getChildAt(index);
        // A fixed 1080 by 100 frame makes the touch positions below land at known places, whatever
        // size the layout gave the slider.
        s.layout(0, 0, 1080, 100);
        long t = SystemClock.uptimeMillis();
        // Positions map as x = 40 + fraction × 1000 at mid-height y 50: 0 touches x 40, 0.5
        // touches x 540 and 1 touches x 1040. Only a down and an up are sent, with no move in
        // between.
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40 + from * 1000, 50, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40 + to * 1000, 50, 0));
    }

    /**
     * The idle lets the spinner's selection callback run before the caller asserts on the model.
     */
    private static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** Picks the row of the open theme picker whose title is given; returns the number of rows offered. */
    private static int pickTheme(String title) {
        // Reads the most recently shown dialog, so the picker must be the last dialog opened; each
        // adapter item is cast to ThemeDataRow.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ThemeDataRow) list.getAdapter().getItem(i)).title.equals(title)) {
                // Clicks with a newly built row view, passing the row index as both the position
                // and the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                // The count is read after the click, so a caller that compares it with a list size
                // checks what the adapter holds once the pick is made.
                return list.getAdapter().getCount();
            }
        }
        throw new AssertionError(title);
    }

    /** Sets the open colour picker to a hue and confirms. */
    private static int pickColor(float hue) {
        // Also works on the latest dialog, so the colour picker must be the last one opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekHue)).setProgress((int) hue);
        ((SeekBar) dialog.findViewById(R.id.seekSat)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.seekBri)).setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returns the colour the caller expects to be stored. Hue 120 at full saturation and value
        // is Color.GREEN, on the assumption that progress 100 on the sat and bri bars means full.
        return Color.HSVToColor(new float[]{hue, 1, 1});
    }

    @Test
    public void discoTabControlsAndStrobeSheetReachDiscoModelAndPersist() throws Exception {
        ActivityController<MainActivity> c = startMain();
        View disco = page(c.get(), FragmentDisco.class);
        DiscoModel model = App.getInstance().getDiscoModel();

        // Dragging the sensitivity knob from the middle to the end of the bar should give a level
        // of 1.2, within 0.01.
        drag(disco, R.id.containerSensitivity, 0, 0.5f, 1f);
        assertEquals(1.2, model.getSldrLevel(), 0.01);
        // Moving the lower brightness knob from 0 to 0.5 should give half of 254, so 127 within 2,
        // while the upper bound stays at 254.
        drag(disco, R.id.containerBri, 0, 0f, 0.5f);
        assertEquals(127, model.getBriMin(), 2);
        assertEquals(254, model.getBriMax());
        // Spinner position 2 is expected to reach the model unchanged as transition type 2.
        select(disco, R.id.transitionStyle, 2);
        assertEquals(2, model.getTransitionType());
        disco.findViewById(R.id.switchAutoDisco).performClick();
        assertTrue(model.getIsAutoDiscoActive());
        disco.findViewById(R.id.themeSelectorDropDown).performClick();
        pickTheme("Reggae");
        assertEquals(ThemeModelData.ID_REGGAE, model.getThemeID());
        // The drop-down's text shows the title of the picked theme.
        assertEquals("Reggae", ((TextView) disco.findViewById(R.id.themeSelectorDropDown)).getText().toString());

        // The level and hit indicators follow what the disco task sets.
        model.setAlertDBValue(1);
        // After an alert value of 1 is set, the swatch should paint in its alert colour.
        assertEquals(((AlertTickColorSwatch) disco.findViewById(R.id.alertDB)).alertColor,
                ((AlertTickColorSwatch) disco.findViewById(R.id.alertDB)).getColor());

        // The strobe sheet shows while the strobe plays.
        EventBus.getDefault().post(new PlayerStartRequest("strobePlayer"));
        // Posting a start request for the player named strobePlayer is what brings up the strobe
        // controls; the idle lets the resulting UI work run.
        idle();
        assertEquals(View.VISIBLE, disco.findViewById(R.id.buttonStrobeRainbow).getVisibility());
        disco.findViewById(R.id.buttonCustomColor).performClick();
        assertEquals("customColor", model.getStrobeMode());
        disco.findViewById(R.id.swatchStrobeCustomColor).performClick();
        // The colour the picker returns, pure green for hue 120, must be what the model stores as
        // the custom strobe colour.
        assertEquals(pickColor(120), model.getStrobeCustomColor());
        disco.findViewById(R.id.switchUseRandomStrobeMode).performClick();
        assertFalse(model.isStrobeModeLinear());
        disco.findViewById(R.id.switchUseBlackLight).performClick();
        assertTrue(model.getUseBlackLight());
        // Pulling the speed knob from 1 to 0.5 is expected to give a strobe delay multiplier of
        // 2.0.
        drag(disco, R.id.containerSpeedSlider, 0, 1f, 0.5f);
        assertEquals(2.0, model.getStrobeDelayMult(), 0.01);
        // Choosing the theme mode shows the strobe theme row. As the last mode button pressed, it
        // leaves the mode at themeID, which the reload below checks.
        disco.findViewById(R.id.buttonTheme).performClick();
        assertEquals(View.VISIBLE, disco.findViewById(R.id.layoutStrobeTheme).getVisibility());
        disco.findViewById(R.id.themeStrobeSelectorDropDown).performClick();
        pickTheme("Reggae");
        assertEquals(ThemeModelData.ID_REGGAE, model.getThemeStrobeID());

        // The activity is paused before a fresh DiscoModel reads the shared preferences; the
        // asserts expect every value set above to be found there.
        c.pause();
        DiscoModel restarted = new DiscoModel(app);
        // destroy runs right after construction, and the getters below still return what the
        // constructor loaded.
        restarted.destroy();
        assertEquals(1.2, restarted.getSldrLevel(), 0.01);
        assertEquals(2, restarted.getTransitionType());
        assertEquals("themeID", restarted.getStrobeMode());
        // The custom colour is kept even though the mode later moved on to themeID.
        assertEquals(Color.GREEN, restarted.getStrobeCustomColor());
        assertTrue(restarted.getUseBlackLight());
        assertEquals(ThemeModelData.ID_REGGAE, restarted.getThemeID());
    }

    @Test
    public void moodTabControlsReachMoodModelAndPersist() throws Exception {
        ActivityController<MainActivity> c = startMain();
        View mood = page(c.get(), FragmentMood.class);
        MoodModel model = App.getInstance().getMoodModel();

        // Moving the brightness knob from the end to the middle is expected to give 135, within 2.
        drag(mood, R.id.containerBri, 0, 1f, 0.5f);
        assertEquals(135, model.getBri(), 2);
        // The third slider in the hue container is moved from 1 to 0.5; half of the 65536 hue
        // range is 32768, checked within 100.
        drag(mood, R.id.containerHue, 2, 1f, 0.5f);
        assertEquals(32768, model.getHueMax(), 100);
        // Position 0 of the same-colour spinner is expected to map to 0, position 5 of the
        // cycle-time spinner to 30 seconds, and position 1 of the transition spinner to mode 1.
        select(mood, R.id.spinnerSameColor, 0);
        select(mood, R.id.spinnerCycleTime, 5);
        select(mood, R.id.spinnerMoodTransitionTime, 1);
        assertEquals(0, model.getSameColorPosition());
        assertEquals(30, model.getStepSeconds());
        assertEquals(1, model.getTransitionMode());

        mood.findViewById(R.id.themeSelectorDropDown).performClick();
        // pickTheme returns the picker's row count, which must equal the size of ThemeModel's mood
        // theme list.
        assertEquals(App.getInstance().getThemes().getMoodThemesList().size(), pickTheme("Candle Light"));
        assertEquals(ThemeModelData.ID_CANDLELIGHT, model.getThemeID());
        // Candle light shows the speed section instead of the same-colour and time sections.
        assertEquals(View.VISIBLE, mood.findViewById(R.id.containerSpeed).getVisibility());
        assertEquals(View.GONE, mood.findViewById(R.id.containerSameColor).getVisibility());
        // Picking candle light also sets the brightness to full, 254.
        assertEquals(254, model.getBri());
        // Moving the speed knob from 1 to 0.25 gives a mood speed of 0.25, so this bar maps its
        // position straight to the speed.
        drag(mood, R.id.containerSpeedSlider, 0, 1f, 0.25f);
        assertEquals(0.25, model.getMoodSpeed(), 0.01);

        c.pause();
        MoodModel restarted = new MoodModel(app);
        restarted.destroy();
        assertEquals(30, restarted.getStepSeconds());
        assertEquals(1, restarted.getTransitionMode());
        assertEquals(ThemeModelData.ID_CANDLELIGHT, restarted.getThemeID());
    }

    @Test
    public void colorEditorCreatesEditsAndDeletesUserThemesThePickersOffer() throws Exception {
        ActivityController<MainActivity> c = startMain();
        MainActivity main = c.get();
        View mood = page(main, FragmentMood.class);
        ThemeModel themes = App.getInstance().getThemes();
        // The number of mood themes before any user theme exists; the new user theme is expected
        // at this index, after the built-in ones.
        int builtIn = themes.getMoodThemesList().size();

        // New: from the mood picker, with the help shown once.
        mood.findViewById(R.id.themeSelectorDropDown).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The picker's neutral button starts the colour editor. Its intent is taken from the
        // activity's queue of started activities and used to build the editor.
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ColorEditorActivity editor = Robolectric.buildActivity(ColorEditorActivity.class, intent).setup().get();
        // Setting up the editor the first time turns the colour-editor help off, so the help shows
        // only once.
        assertFalse(App.getInstance().getHelpModel().isHelpColorEditorVisible());
        ((EditText) editor.findViewById(R.id.editThemeTitle)).setText("Sea");
        // The assert below expects the editor's colour list to start with red; this adds a second
        // colour, picked as green.
        editor.findViewById(R.id.buttonAddColor).performClick();
        int green = pickColor(120);
        editor.findViewById(R.id.buttonSaveTheme).performClick();
        // Saving finishes the editor.
        assertTrue(editor.isFinishing());
        ThemeDataRow sea = (ThemeDataRow) themes.getMoodThemesList().get(builtIn);
        assertEquals("Sea", sea.title);
        assertEquals(Arrays.asList(Color.RED, green), sea.colors);
        // The new theme also becomes the mood tab's selected theme.
        assertEquals(sea.getUniqueID(), App.getInstance().getMoodModel().getThemeID());
        // The disco picker offers it too.
        page(main, FragmentDisco.class).findViewById(R.id.themeSelectorDropDown).performClick();
        pickTheme("Sea");
        // A user theme made from the mood picker is also offered and selectable on the disco tab.
        assertEquals(sea.getUniqueID(), App.getInstance().getDiscoModel().getThemeID());

        // Edit: from the row's edit button in the mood picker.
        mood.findViewById(R.id.themeSelectorDropDown).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        // The row at index builtIn is the user theme, and clicking its edit button starts the
        // editor for that theme.
        list.getAdapter().getView(builtIn, null, list).findViewById(R.id.themeEdit).performClick();
        idle();
        // A fresh HelpModel reads the stored flag, showing that turning the help off was saved and
        // not only held in memory.
        assertFalse(new HelpModel(app).isHelpColorEditorVisible());
        editor = Robolectric.buildActivity(ColorEditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Opening the editor showed no new dialog: the latest dialog is still the picker, so the
        // help did not show again.
        assertSame("no help the second time", picker, ShadowDialog.getLatestDialog());
        assertEquals("Sea", ((EditText) editor.findViewById(R.id.editThemeTitle)).getText().toString());
        ((EditText) editor.findViewById(R.id.editThemeTitle)).setText("Deep sea");
        ((SwitchCompat) editor.findViewById(R.id.switchRandomOrder)).setChecked(false);
        editor.findViewById(R.id.buttonSaveTheme).performClick();
        // Saving the edit renames the theme in the mood drop-down at once.
        assertEquals("Deep sea", ((TextView) mood.findViewById(R.id.themeSelectorDropDown)).getText().toString());

        // A restart reads the stored theme back with int colours.
        ThemeModel restarted = new ThemeModel(app);
        // destroy runs before anything is read; the themes this model loaded stay readable after
        // it.
        restarted.destroy();
        ThemeDataRow stored = restarted.getThemeDataByUniqueId(sea.getUniqueID());
        assertEquals("Deep sea", stored.title);
        assertEquals(Arrays.asList(Color.RED, green), stored.colors);
        // Turning the random-order switch off is stored with the theme.
        assertFalse(stored.isPickOrderRandomly());
        assertTrue(stored.isDeleteAble());

        // Delete: the tabs fall back to their default theme.
        editor = Robolectric.buildActivity(ColorEditorActivity.class, new Intent()
                .putExtra("Action", "Edit").putExtra("UNIQUEID", sea.getUniqueID()).putExtra("ORIGIN", "mood")).setup().get();
        // This editor is built from an intent made by hand with the extras Action, UNIQUEID and
        // ORIGIN, not from a started activity.
        editor.findViewById(R.id.buttonDeleteTheme).performClick();
        assertEquals(builtIn, themes.getMoodThemesList().size());
        // Both tabs had the deleted theme selected, and both fall back to the colour gradient
        // theme.
        assertEquals(ThemeModelData.ID_COLORGRADIENT, App.getInstance().getMoodModel().getThemeID());
        assertEquals(ThemeModelData.ID_COLORGRADIENT, App.getInstance().getDiscoModel().getThemeID());
        ThemeModel afterDelete = new ThemeModel(app);
        afterDelete.destroy();
        // The delete is saved: a fresh ThemeModel no longer finds the id.
        assertNull(afterDelete.getThemeDataByUniqueId(sea.getUniqueID()));
    }

    @Test
    public void discoModelRaisesLowKnobsAndDropsADeletedStrobeTheme() {
        // Stored knob values of 0.2 for the level and 0.3 for the sensitivity are written before
        // load(); commit() writes synchronously, so load sees them.
        app.getSharedPreferences(DiscoModel.DISCO_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putFloat("sldrLevelValue", 0.2f).putFloat("sldrSensValue", 0.3f).commit();
        DiscoModel disco = App.getInstance().getDiscoModel();
        disco.load();
        // On load the level is raised from 0.2 to 0.35 while a sensitivity of 0.3 is kept, so the
        // raise applies to the level and not to both knobs.
        assertEquals(0.35, disco.getSldrLevel(), 1e-6);
        assertEquals(0.3, disco.getSldrSens(), 1e-6);

        // A deletable one-colour user palette is added so that its id can be chosen as the strobe
        // theme.
        ThemeDataRow mine = new ThemeDataRow("Mine", Arrays.asList(Color.BLUE), true, ThemeType.TYPE_COLOR_PALETTE);
        App.getInstance().getThemes().addNewUserTheme(mine);
        // The model handles the event during post, so the new strobe theme id can be read right
        // after it.
        EventBus.getDefault().post(new StrobeThemeChangedEvent(mine.getUniqueID()));
        assertEquals(mine.getUniqueID(), disco.getThemeStrobeID());
        EventBus.getDefault().post(new DeleteUserThemeEvent(mine.getUniqueID()));
        // Deleting the selected strobe theme falls back to the police theme, not the colour
        // gradient that the tabs' main themes fall back to.
        assertEquals(ThemeModelData.ID_POLICE, disco.getThemeStrobeID());
    }
}
