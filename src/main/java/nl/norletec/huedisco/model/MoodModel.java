/*
 * Keeps the mood settings in a MoodModelData: brightness, saturation, hue range, same-color
 * position, step interval, transition mode, speed and theme. Most of them are loaded from and
 * saved to private SharedPreferences, and each is updated from an EventBus event. Every onEvent
 * handler passes its new value to a private setter, which stores it and then posts a
 * PropertyChangeEvent naming the changed property, so listeners can re-read the value through the
 * getters. The constructor loads before it registers on the bus, so stored values are in place
 * before any event can change them. Speed is not persisted and starts at 1 for each new instance.
 */
package nl.norletec.huedisco.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.mood.BrightnessEvent;
import nl.norletec.huedisco.events.mood.SaturationEvent;
import nl.norletec.huedisco.events.mood.HueRangeEvent;
import nl.norletec.huedisco.events.mood.MoodSpeedEvent;
import nl.norletec.huedisco.events.mood.PropertyChangeEvent;
import nl.norletec.huedisco.events.mood.SameColorPositionEvent;
import nl.norletec.huedisco.events.mood.StepSecondsPositionEvent;
import nl.norletec.huedisco.events.mood.ThemeEvent;
import nl.norletec.huedisco.events.mood.TransitionModeEvent;
import nl.norletec.huedisco.events.themes.ThemeCheckEvent;

public class MoodModel {

    private MoodModelData data = new MoodModelData();

    /**
     * Step intervals in seconds, picked by stepSecondsPosition, so valid positions are 0 to 12.
     * The default position 3 selects 10 seconds.
     */
    private long[] stepSecondsArray = new long[]{1, 2, 5, 10, 20, 30, 60, 120, 300, 600, 1800, 3600, 5400};

    public static final String MOOD_PREFERENCES = "HueDiscoMoodPreferences2";
    private final SharedPreferences moodPrefs;


    /**
     * This model holds the model for hue range, brightness, saturation, transition speed, theme selection
     */


    public MoodModel(Context context) {
        this.moodPrefs = context.getSharedPreferences(MOOD_PREFERENCES, Context.MODE_PRIVATE);

        load();
        EventBus.getDefault().register(this);
    }

    /**
     * Reads each stored setting and uses a default when the key is missing: brightness 168,
     * saturation 255, hue range 0 to 65535, theme ID_COLORGRADIENT, same-color position 2, step
     * position 3 and transition mode 0. Fields are assigned directly, so no PropertyChangeEvent is
     * posted.
     */
    public void load() {
        data.shakeActive = moodPrefs.getBoolean("shakeActive", false);
        data.brightness = moodPrefs.getInt("brightness", 168);
        data.saturation = moodPrefs.getInt("saturation", 255);
        data.hueMinValue = moodPrefs.getLong("hueMinValue", 0);
        data.hueMaxValue = moodPrefs.getLong("hueMaxValue", 65535);
        data.themeID = moodPrefs.getInt("themeID", ThemeModelData.ID_COLORGRADIENT);
        data.sameColorPosition = moodPrefs.getInt("sameColorPosition", 2);
        data.stepSecondsPosition = moodPrefs.getInt("stepSecondsPosition", 3);
        data.transition_mode = moodPrefs.getInt("transitionMode", 0);
    }

    /**
     * Writes all persisted settings in one editor batch, and commit writes them synchronously. The
     * keys must match the ones read in load.
     */
    public void save() {
        Log.v("Save", "SettingsModel");
        final SharedPreferences.Editor editor = moodPrefs.edit();

        editor.putBoolean("shakeActive", data.shakeActive);
        editor.putInt("brightness", data.brightness);
        editor.putInt("saturation", data.saturation);
        editor.putLong("hueMinValue", data.hueMinValue);
        editor.putLong("hueMaxValue", data.hueMaxValue);
        editor.putInt("themeID", data.themeID);
        editor.putInt("sameColorPosition", data.sameColorPosition);
        editor.putInt("stepSecondsPosition", data.stepSecondsPosition);
        editor.putInt("transitionMode", data.transition_mode);

        editor.commit();
    }


    //GETTERS && SETTERS

    public int getBri() {
        return data.brightness;
    }

    /**
     * The value is stored before the event is posted, so a subscriber that calls getBri while
     * handling the PropertyChangeEvent sees the new brightness. The other setters keep the same
     * order.
     */
    private synchronized void setBri(Integer b) {
        data.brightness = b;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_BRI_CHANGED));
    }

    public void onEvent(BrightnessEvent e) {
        setBri(e.getBrightness());
    }

    public int getSat() {
        return data.saturation;
    }

    private synchronized void setSat(Integer s) {
        data.saturation = s;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_SAT_CHANGED));
    }

    /**
     * A new saturation from the saturation slider.
     */
    public void onEvent(SaturationEvent e) {
        setSat(e.getSaturation());
    }

    public Long getHueMin() {
        return data.hueMinValue;
    }

    public Long getHueMax() {
        return data.hueMaxValue;
    }

    /**
     * Min and max are both set before a single event is posted, so listeners are never told about
     * a half-updated range. Nothing here checks that min is at most max.
     */
    private synchronized void setHue(Long min, Long max) {
        data.hueMinValue = min;
        data.hueMaxValue = max;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_HUE_CHANGED));
    }

    public void onEvent(HueRangeEvent e) {
        setHue(e.getMin(), e.getMax());
    }

    public int getSameColorPosition() {
        return data.sameColorPosition;
    }

    private synchronized void setSameColorPosition(int p) {
        data.sameColorPosition = p;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_SAMECOLOR_CHANGED));
    }

    public void onEvent(SameColorPositionEvent e) {
        setSameColorPosition(e.getPosition());
    }

    /**
     * Converts the stored position into seconds, so position 6 gives 60.
     */
    public long getStepSeconds() {
        return stepSecondsArray[getStepSecondsPosition()];
    }

    public int getStepSecondsPosition() {
        return data.stepSecondsPosition;
    }

    private synchronized void setStepSecondsPosition(int p) {
        data.stepSecondsPosition = p;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_STEPSECONDS_CHANGED));
    }

    public void onEvent(StepSecondsPositionEvent e) {
        setStepSecondsPosition(e.getPosition());
    }

    public int getTransitionMode() {
        return data.transition_mode;
    }

    private synchronized void setTransitionMode(int p) {
        data.transition_mode = p;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_TRANSITION_MODE));
    }

    public void onEvent(TransitionModeEvent e) {
        setTransitionMode(e.getMode());
    }

    public float getMoodSpeed() {
        return data.speed;
    }

    private synchronized void setMoodSpeed(float s) {
        data.speed = s;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_MOOD_SPEED_CHANGED));
    }

    public void onEvent(MoodSpeedEvent e) {
        setMoodSpeed(e.getSpeed());
    }

    public int getThemeID() {
        return data.themeID;
    }

    /**
     * Posts PROPERTY_THEME_CHANGED even when id equals the current theme.
     */
    private void setTheme(int id) {
        data.themeID = id;

        EventBus.getDefault().post(new PropertyChangeEvent(MoodModelData.PROPERTY_THEME_CHANGED));
    }

    public void onEvent(ThemeEvent e) {
        setTheme(e.getThemeId());
    }

    public void onEvent(ThemeCheckEvent e) {
        // Fall back to the default theme when the selected theme no longer exists
        if (!App.getInstance().getThemes().checkThemeIdStillExists(data.themeID)) {
            setTheme(ThemeModelData.ID_COLORGRADIENT);
        } else {
            // Sets the unchanged id again so that listeners still get a theme-changed event after
            // the check.
            setTheme(data.themeID);
        }
    }

    /**
     * Clears every stored mood key and reloads, which returns the in-memory settings to the load
     * defaults. Speed keeps its current value because load does not touch it.
     */
    public void deletePrefs() {
        moodPrefs.edit().clear().commit();
        load();
    }

    /**
     * Call this when the model is discarded, since the constructor registered it with the default
     * EventBus.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }


}
