/*
 * Holds the disco and strobe settings, persisting them in a private SharedPreferences file, and
 * keeps live UI state such as meter progress, alert states and command count in a DiscoModelData.
 * The constructor loads and then registers on the default EventBus. Its onEvent overloads receive
 * change events, write the new value and post a PropertyChangedEvent carrying a DiscoModelData
 * key, so listeners re-read it through the getters. load also runs after deletePrefs, save runs
 * only when a caller invokes it, and destroy unregisters from the bus.
 */
package nl.norletec.huedisco.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import java.util.Random;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.disco.AutoDiscoToggledEvent;
import nl.norletec.huedisco.events.disco.BriMultChangedEvent;
import nl.norletec.huedisco.events.disco.BriRangeChangedEvent;
import nl.norletec.huedisco.events.disco.HueRangeChangedEvent;
import nl.norletec.huedisco.events.disco.MaxBrightnessEvent;
import nl.norletec.huedisco.events.disco.PropertyChangedEvent;
import nl.norletec.huedisco.events.disco.SensChangedEvent;
import nl.norletec.huedisco.events.disco.SliderLevelChangedEvent;
import nl.norletec.huedisco.events.disco.StrobeCustomColorChangedEvent;
import nl.norletec.huedisco.events.disco.StrobeDelayChangedEvent;
import nl.norletec.huedisco.events.disco.ThemeChangedEvent;
import nl.norletec.huedisco.events.disco.TransitionTypeChangedEvent;
import nl.norletec.huedisco.events.strobe.BlackLightToggledEvent;
import nl.norletec.huedisco.events.strobe.StrobeLinearToggledEvent;
import nl.norletec.huedisco.events.strobe.StrobeModeChangedEvent;
import nl.norletec.huedisco.events.strobe.StrobeThemeChangedEvent;
import nl.norletec.huedisco.events.themes.ThemeCheckEvent;

public class DiscoModel {

    /**
     * Name of the private preferences file that holds every key written by save and read by load;
     * deletePrefs wipes all of them.
     */
    public static final String DISCO_PREFERENCES = "HueDiscoPreferences2";
    /**
     * Holds persisted settings and transient state together; only fields named in load and save
     * survive a restart, so briMult, meter progress, alert states and newColor start from their
     * initialisers each time.
     */
    private DiscoModelData data = new DiscoModelData();
    private final SharedPreferences discoPrefs;
    private int alertColor = Color.parseColor("#dedede");
    private double averagePower = 0.0;

    /**
     * Loads before registering, so an event delivered on another thread cannot write a value that
     * load would then overwrite. greenrobot EventBus 2 subscribes each public onEvent method by
     * its parameter type, and those subscriptions stay active until destroy.
     */
    public DiscoModel(Context context) {
        this.discoPrefs = context.getSharedPreferences(DISCO_PREFERENCES, context.MODE_PRIVATE);
        load();
        EventBus.getDefault().register(this);
    }

    /**
     * Each key is read with a fallback, then both slider values are clamped from below: a stored
     * sensitivity of 0.1 becomes 0.25 and a stored level of 0.2 becomes 0.35.
     */
    public void load() {
        this.data.sldrLevelValue = this.discoPrefs.getFloat("sldrLevelValue", (float) this.data.sldrLevelDefaultValue);
        this.data.sldrSensValue = this.discoPrefs.getFloat("sldrSensValue", (float) this.data.sldrSensDefaultValue);


        if (this.data.sldrLevelValue < this.data.sldrLevelDefaultValue) {
            this.data.sldrLevelValue = this.data.sldrLevelDefaultValue;
        }

        if (this.data.sldrSensValue < this.data.sldrSensDefaultValue) {
            this.data.sldrSensValue = this.data.sldrSensDefaultValue;
        }


        // When a key is absent, as after deletePrefs, these constant fallbacks reset brightness
        // and saturation to 1..254 and hue to 0..65535.
        this.data.themeID = this.discoPrefs.getInt("themeID", ThemeModelData.ID_COLORGRADIENT);
        this.data.briMin = this.discoPrefs.getInt("briMin", 1);
        this.data.briMax = this.discoPrefs.getInt("briMax", 254);
        this.data.satMin = this.discoPrefs.getInt("satMin", 1);
        this.data.satMax = this.discoPrefs.getInt("satMax", 254);
        this.data.hueMin = this.discoPrefs.getLong("hueMin", 0L);
        this.data.hueMax = this.discoPrefs.getLong("hueMax", 65535L);
        // These fallbacks are the current in-memory values, so an absent key keeps whatever data
        // already holds instead of reverting to the field initialiser.
        this.data.strobeCustomColor = this.discoPrefs.getInt("strobeCustomColor", this.data.strobeCustomColor);
        this.data.transitionType = this.discoPrefs.getInt("transitionType", this.data.transitionType);
        this.data.autoDiscoActive = this.discoPrefs.getBoolean("autoDisco", false);
        this.data.strobeLinear = this.discoPrefs.getBoolean("strobeLinear", this.data.strobeLinear);
        this.data.useBlackLight = this.discoPrefs.getBoolean("useBlackLight", this.data.useBlackLight);
        this.data.strobeMode = this.discoPrefs.getString(this.data.PROPERTY_STROBE_MODE, "white");
        this.data.themeStrobeID = this.discoPrefs.getInt("themeStrobeID", ThemeModelData.ID_POLICE);
        this.data.strobeDelayMult = this.discoPrefs.getFloat("strobeDelayMult", this.data.strobeDelayMult);
    }

    /**
     * Writes every persisted field through one editor; commit blocks the calling thread until the
     * file is stored. No method of this class calls save, so changes made through events persist
     * only when a caller invokes it.
     */
    public void save() {
        Log.v("Save","DiscoModel");
        SharedPreferences.Editor editor = this.discoPrefs.edit();
        // The slider values are doubles in memory but are stored as floats, so a reload can return
        // a slightly different value.
        editor.putFloat("sldrLevelValue", (float) this.data.sldrLevelValue);
        editor.putFloat("sldrSensValue", (float) this.data.sldrSensValue);
        editor.putInt("themeID", this.data.themeID);
        editor.putInt("briMin", this.data.briMin);
        editor.putInt("briMax", this.data.briMax);
        editor.putInt("satMin", this.data.satMin);
        editor.putInt("satMax", this.data.satMax);
        editor.putLong("hueMin", this.data.hueMin);
        editor.putLong("hueMax", this.data.hueMax);
        editor.putInt("transitionType", getTransitionType());
        editor.putInt("strobeCustomColor", this.data.strobeCustomColor);
        editor.putBoolean("autoDisco", getIsAutoDiscoActive());
        editor.putBoolean("strobeLinear", isStrobeModeLinear());
        editor.putBoolean("useBlackLight", getUseBlackLight());
        editor.putString(this.data.PROPERTY_STROBE_MODE, this.data.strobeMode);
        editor.putInt("themeStrobeID", this.data.themeStrobeID);
        editor.putFloat("strobeDelayMult", this.data.strobeDelayMult);
        editor.commit();
    }

    public double getDbAnimatedProgress() {
        return this.data.lvlLevelDBProgress;
    }

    public void setDbAnimatedProgress(double val) {
        this.data.lvlLevelDBProgress = val;
        postChanged(this.data.PROPERTY_LVL_LEVELDB_PROGRESS);
    }

    public double getSldrLevel() {
        return this.data.sldrLevelValue;
    }

    private synchronized void setSldrLevelChanged(double sldrLevelValue) {
        this.data.sldrLevelValue = sldrLevelValue;
        postChanged(DiscoModelData.PROPERTY_DB_KNOB_CHANGED);
    }

    public void onEvent(SliderLevelChangedEvent event) {
        setSldrLevelChanged(event.getValue());
    }


    public double getChangeAnimatedProgress() {
        return this.data.lvlDBProgress;
    }

    /**
     * Stores into lvlDBProgress but announces PROPERTY_LVL_LEVELCHANGE_PROGRESS; listeners for
     * that key read the value back through getChangeAnimatedProgress.
     */
    public void setChangeAnimatedProgress(double val) {
        this.data.lvlDBProgress = val;
        postChanged(DiscoModelData.PROPERTY_LVL_LEVELCHANGE_PROGRESS);
    }

    public double getSldrSens() {
        return this.data.sldrSensValue;
    }

    /**
     * Unlike the level setter, this posts nothing; the SensChangedEvent handler posts
     * PROPERTY_CHANGE_KNOB_CHANGED after it returns.
     */
    private synchronized void setSldrSensChanged(double sldrSensValue) {
        this.data.sldrSensValue = sldrSensValue;
    }

    public void onEvent(SensChangedEvent event) {
        setSldrSensChanged(event.getValue());
        postChanged(DiscoModelData.PROPERTY_CHANGE_KNOB_CHANGED);
    }

    public int getAlertDBValue() {
        return this.data.alertDBstate;
    }

    /**
     * Alert states are not saved; the dB and change alerts each post their own key, so each can be
     * redrawn separately.
     */
    public void setAlertDBValue (int alertDBstate) {
        this.data.alertDBstate = alertDBstate;
        postChanged(this.data.ALERT_DB_HIT_CHANGED);
    }

    public int getAlertChangeValue() {
        return this.data.alertChangeState;
    }

    public void setAlertChangeValue(int alertChangeState) {
        this.data.alertChangeState = alertChangeState;
        postChanged(this.data.ALERT_CHANGE_HIT_CHANGED);
    }

    public int getThemeID() {
        return this.data.themeID;
    }

    private void setTheme(int themeID) {
        this.data.themeID = themeID;
        EventBus.getDefault().post(new PropertyChangedEvent(DiscoModelData.PROPERTY_THEME_CHANGED));
    }

    public void onEvent(ThemeChangedEvent event) {
        setTheme(event.getValue());
    }

    /**
     * Checks both saved theme ids against the theme list. A deleted main theme falls back to the
     * colour gradient id; otherwise the same id is set again, so PROPERTY_THEME_CHANGED fires
     * either way.
     */
    public void onEvent(ThemeCheckEvent event) {
        if (!App.getInstance().getThemes().checkThemeIdStillExists(this.data.themeID)) {
            setTheme(ThemeModelData.ID_COLORGRADIENT);
        } else {
            setTheme(this.data.themeID);
        }
        checkStrobeThemeExists();
    }

    public int getBriMin() {
        return this.data.briMin;
    }

    public int getBriMax() {
        return this.data.briMax;
    }

    /**
     * The Integer arguments are unboxed into int fields, so a null bound throws
     * NullPointerException; min is not checked against max.
     */
    private synchronized void setBriMinMax(Integer briMin, Integer briMax) {
        Log.v("setBriMinMax", "value:" + briMax);
        this.data.briMin = briMin;
        this.data.briMax = briMax;
        postChanged(this.data.PROPERTY_BRI_RANGE_CHANGED);
    }

    public void onEvent(BriRangeChangedEvent event) {
        setBriMinMax(event.getMin(), event.getMax());
    }

    /**
     * briMult is absent from load and save, so it returns to 1 with every new DiscoModel.
     */
    public float getBriMult() {
        return this.data.briMult;
    }

    private synchronized void setBriMult(float val) {
        this.data.briMult = val;
        postChanged(this.data.PROPERTY_BRI_MULT_CHANGED);
    }

    public void onEvent(BriMultChangedEvent event) {
        setBriMult(event.getValue());
    }

    public int getSatMin() {
        return this.data.satMin;
    }

    public int getSatMax() {
        return this.data.satMax;
    }

    /**
     * Driven by MaxBrightnessEvent; only the upper saturation bound changes, and satMin keeps its
     * loaded value.
     */
    private synchronized void setSatMax(Integer satMax) {
        this.data.satMax = satMax;
        postChanged(this.data.PROPERTY_SAT_RANGE_CHANGED);
    }

    public void onEvent(MaxBrightnessEvent event) {
        setSatMax(event.getValue());
    }

    public Long getHueMin() {
        return this.data.hueMin;
    }

    public Long getHueMax() {
        return this.data.hueMax;
    }

    /**
     * Both bounds are stored as given, with no check that min is below max or that either lies
     * inside 0..65535.
     */
    private synchronized void setHueMinMax(Long hueMin, Long hueMax) {
        this.data.hueMin = hueMin;
        this.data.hueMax = hueMax;
        postChanged(this.data.PROPERTY_HUE_RANGE_CHANGED);
    }

    public void onEvent(HueRangeChangedEvent event) {
        setHueMinMax(event.getMin(), event.getMax());
    }

    public int getTransitionType() {
        return this.data.transitionType;
    }

    private synchronized void setTransitionType(int transitionType) {
        this.data.transitionType = transitionType;
        postChanged(this.data.PROPERTY_TRANSITION_TYPE_CHANGED);
    }

    public void onEvent(TransitionTypeChangedEvent event) {
        Log.v("TransPos", "" + event.getValue());
        setTransitionType(event.getValue());
    }

    public boolean getIsAutoDiscoActive() {
        return this.data.autoDiscoActive;
    }

    /**
     * This toggles rather than sets, so a repeated or duplicated event flips the flag back.
     */
    private synchronized void toggleAutoDiscoActive() {
        this.data.autoDiscoActive = !this.data.autoDiscoActive;
        postChanged(this.data.PROPERTY_AUTODISCO_CHANGED);
    }

    public void onEvent(AutoDiscoToggledEvent event) {
        toggleAutoDiscoActive();
    }

    public synchronized String getStrobeMode() {
        return this.data.strobeMode;
    }

    private synchronized void setStrobeMode(String value) {
        this.data.strobeMode = value;
        postChanged(this.data.PROPERTY_STROBE_MODE);
    }

    /**
     * For newColor, a random hue in 0..360 with full saturation and value is picked before the
     * mode is stored, so PROPERTY_STROBE_MODE listeners already find it in getStrobeNewColor;
     * nextFloat 0.5 gives hue 180. For themeID, a second event announces the strobe theme.
     */
    public void onEvent(StrobeModeChangedEvent event) {
        if ("newColor".equals(event.getValue())) {
            this.data.newColor = Color.HSVToColor(new float[]{(new Random()).nextFloat() * 360, 1, 1});
        }
        setStrobeMode(event.getValue());

        if ("themeID".equals(event.getValue())) {
            EventBus.getDefault().post(new PropertyChangedEvent(DiscoModelData.PROPERTY_THEME_STROBE_CHANGED));
        }
    }

    public int getStrobeNewColor() {
        return this.data.newColor;
    }

    public int getStrobeCustomColor() {
        return this.data.strobeCustomColor;
    }

    private void setStrobeCustomColor(int value) {
        this.data.strobeCustomColor = value;
        postChanged(this.data.PROPERTY_STROBE_CUSTOM_COLOR_CHANGED);
    }

    public void onEvent(StrobeCustomColorChangedEvent event) {
        setStrobeCustomColor(event.getValue());
    }

    public boolean isStrobeModeLinear() {
        return this.data.strobeLinear;
    }

    /**
     * A toggle like the auto-disco flag, so a duplicated event undoes itself.
     */
    private void toggleStrobeLinearRandom() {
        this.data.strobeLinear = !this.data.strobeLinear;
        postChanged(this.data.PROPERTY_STROBE_LINEAR_RANDOM_MODE_CHANGED);
    }

    public void onEvent(StrobeLinearToggledEvent event) {
        toggleStrobeLinearRandom();
    }

    public synchronized boolean getUseBlackLight() {
        return this.data.useBlackLight;
    }

    private void toggleUseBlackLight() {
        this.data.useBlackLight = !this.data.useBlackLight;
        postChanged(this.data.PROPERTY_USE_BLACK_LIGHT_CHANGED);
    }

    public void onEvent(BlackLightToggledEvent event) {
        toggleUseBlackLight();
    }

    public int getThemeStrobeID() {
        return this.data.themeStrobeID;
    }

    private void setThemeStrobe(int themeID) {
        this.data.themeStrobeID = themeID;
        EventBus.getDefault().post(new PropertyChangedEvent(DiscoModelData.PROPERTY_THEME_STROBE_CHANGED));
    }

    public void onEvent(StrobeThemeChangedEvent event) {
        setThemeStrobe(event.getValue());
    }

    /**
     * Uses the same fallback as the main theme, here to the police theme id; an existing id is set
     * again, so PROPERTY_THEME_STROBE_CHANGED fires either way.
     */
    private void checkStrobeThemeExists() {
        if (!App.getInstance().getThemes().checkThemeIdStillExists(this.data.themeStrobeID)) {
            setThemeStrobe(ThemeModelData.ID_POLICE);
        } else {
            setThemeStrobe(this.data.themeStrobeID);
        }
    }

    public float getStrobeDelayMult() {
        return this.data.strobeDelayMult;
    }

    private synchronized void setStrobeDelayMult(float val) {
        this.data.strobeDelayMult = val;
        postChanged(this.data.PROPERTY_STROBE_DELAY_MULT_CHANGED);
    }

    public void onEvent(StrobeDelayChangedEvent event) {
        setStrobeDelayMult(event.getValue());
    }

    /**
     * Keys with constant fallbacks reset to those constants, keys with in-memory fallbacks keep
     * their current value, and load posts nothing, so listeners are not told that anything
     * changed.
     */
    public void deletePrefs() {
        this.discoPrefs.edit().clear().commit();
        load();
    }

    /**
     * Each change notification carries one DiscoModelData key; receivers fetch the new value
     * through the getters.
     */
    public void postChanged(String value) {
        EventBus.getDefault().post(new PropertyChangedEvent(value));
    }

    /**
     * The default EventBus keeps registered subscribers, so until this runs the model keeps
     * receiving and applying events.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Transient and never saved: the last reported command count, and the time of the last
     * automatic sensitivity step.
     */
    private int commandsFired;
    private long lastSliderAdjust;

    /**
     * When auto-adjust is on, the count exceeds 32 and more than 50 ms have passed since the last
     * step, sensitivity rises by 0.005; for example, 0.200 with 40 commands becomes 0.205. The
     * result is capped at sldrSensDefaultValue, so a value above it, such as 0.4, ends at 0.25.
     */
    public void setCommandsFired(int commandsFired) {
        this.commandsFired = commandsFired;

        long timeNow = System.currentTimeMillis();

        if (App.getInstance().getSettings().isAutoAdjustSensitivity() && this.commandsFired > 32 && (timeNow - lastSliderAdjust) > 50) {
            this.lastSliderAdjust = System.currentTimeMillis();
            this.data.sldrSensValue += 0.005;
            if (this.data.sldrSensValue > this.data.sldrSensDefaultValue) {
                this.data.sldrSensValue = this.data.sldrSensDefaultValue;
            }
            postChanged(DiscoModelData.PROPERTY_CHANGE_KNOB_CHANGED);
        }
    }

    public int getCommandsFired() {
        return this.commandsFired;
    }

    public void setAlertColor(int color) {
        this.alertColor = color;
        postChanged(this.data.PROPERTY_ALERT_COLOR_CHANGED);
    }

    public int getAlertColor() {
        return this.alertColor;
    }

    public double getAveragePower() {
        return this.averagePower;
    }

    /**
     * Posts no event, so readers have to poll getAveragePower.
     */
    public void setAveragePower(double power) {
        this.averagePower = power;
    }
}
