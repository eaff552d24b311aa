/*
 * Keeps the app's on/off settings in memory in a SettingsModelData object and mirrors them to a
 * private SharedPreferences file. load copies each stored key into the data object, falling back
 * to a per-key default, and save writes them all back. The setters change only memory and post a
 * SettingsChangedEvent on the default EventBus, so a change is stored only once save is called.
 * The getters and setters are synchronized on this instance and all work on the one shared data
 * object.
 */
package nl.norletec.huedisco.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.settings.SettingsChangedEvent;

public class SettingsModel {

    /**
     * Name of the preferences file; if it changes, stored settings are no longer found and every
     * value falls back to its load default.
     */
    public static final String SETTINGS_PREFERENCES = "HueDiscoSettingsPreferences2";

    private final SharedPreferences settingsPrefs;

    private boolean autoStartDiscoAfterBPMStrobe;

    private SettingsModelData data = new SettingsModelData();

    public SettingsModel (Context ctx) {
        // The constructor loads right away, so getters hold stored values from the start.
        settingsPrefs = ctx.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
        load();
    }

    /**
     * Each key has its own default for when it is absent, for example right after deletePrefs
     * clears the file.
     */
    public void load () {
        data.autoStartDisco = settingsPrefs.getBoolean("autoStartDisco", false);
        data.autoStartMood = settingsPrefs.getBoolean("autoStartMood", false);
        data.fastStrobe = settingsPrefs.getBoolean("fastStrobe", true);
        data.changeMoodOnShake = settingsPrefs.getBoolean("changeMoodOnShake", true);
        data.autoAdjustSensitivity = settingsPrefs.getBoolean("autoAdjustSensitivity", true);
        data.autoStartDiscoAfterBPMStrobe = settingsPrefs.getBoolean("autoStartDiscoAfterBPMStrobe", true);
        debug("load:");
    }

    public void save () {
        Log.v("Save","SettingsModel");
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean("autoStartDisco", data.autoStartDisco);
        editor.putBoolean("autoStartMood", data.autoStartMood);
        editor.putBoolean("fastStrobe", data.fastStrobe);
        editor.putBoolean("changeMoodOnShake", data.changeMoodOnShake);
        editor.putBoolean("autoAdjustSensitivity", data.autoAdjustSensitivity);
        editor.putBoolean("autoStartDiscoAfterBPMStrobe", data.autoStartDiscoAfterBPMStrobe);
        // commit writes synchronously and returns only after the file write is done.
        editor.commit();
    }

    public synchronized boolean isAutoStartDisco() {
        return data.autoStartDisco;
    }

    public synchronized void setAutoStartDisco(boolean autoStartDisco) {
        data.autoStartDisco = autoStartDisco;
        // Disco and mood autostart exclude each other: turning one on clears the other, while
        // turning one off leaves the other as it is. For example, with mood on,
        // setAutoStartDisco(true) ends with disco true and mood false.
        if (data.autoStartDisco) {
            data.autoStartMood = false;
        }
        // Listeners are told of every call, even one that sets the value it already had; nothing
        // is written to preferences here.
        EventBus.getDefault().post(new SettingsChangedEvent());
    }

    public synchronized boolean isAutoStartMood() {
        return data.autoStartMood;
    }

    public synchronized void setAutoStartMood(boolean autoStartMood) {
        data.autoStartMood = autoStartMood;
        if (data.autoStartMood) {
            data.autoStartDisco = false;
        }
        EventBus.getDefault().post(new SettingsChangedEvent());
    }

    public synchronized void setFastStrobe(boolean fastStrobe) {
        data.fastStrobe = fastStrobe;
        EventBus.getDefault().post(new SettingsChangedEvent());
    }

    public synchronized boolean isFastStrobe() {
        return data.fastStrobe;
    }

    public synchronized void setAutoAdjustSensitivity(boolean autoAdjustSensitivity) {
        data.autoAdjustSensitivity = autoAdjustSensitivity;
        EventBus.getDefault().post(new SettingsChangedEvent());
    }

    public synchronized boolean isAutoAdjustSensitivity() {
        return data.autoAdjustSensitivity;
    }

    public synchronized void setChangeMoodOnShake(boolean changeMoodOnShake) {
        data.changeMoodOnShake = changeMoodOnShake;
        EventBus.getDefault().post(new SettingsChangedEvent());
    }

    public synchronized boolean isChangeMoodOnShake() {
        return data.changeMoodOnShake;
    }


    // Logs the different settings fields with toString()
    public void debug(String message) {
        Log.v("SetttingsModel.data:", message + ":" + data.toString());
    }

    public void deletePrefs () {
        // Clearing the file and then reloading puts each setting back to its load default; no
        // SettingsChangedEvent is posted.
        settingsPrefs.edit().clear().commit();
        load();
    }

    public synchronized void setAutoStartDiscoAfterBPMStrobe(boolean autoStartDiscoAfterBPMStrobe) {
        data.autoStartDiscoAfterBPMStrobe = autoStartDiscoAfterBPMStrobe;
        EventBus.getDefault().post(new SettingsChangedEvent());
    }

    public synchronized boolean isAutoStartDiscoAfterBPMStrobe() {
        return data.autoStartDiscoAfterBPMStrobe;
    }
}
