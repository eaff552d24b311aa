/*
 * Keeps one flag, whether colour-editor help is shown, in a private preferences file and mirrors
 * it in a HelpModelData. It loads at construction. setHelpColorEditorVisible changes memory and
 * writes the file only when asked, and deletePrefs clears the file and reloads, so the flag
 * returns to true.
 */
package nl.norletec.huedisco.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class HelpModel {

    /**
     * This is a separate file from the disco preferences, so deletePrefs here wipes only the help
     * flag.
     */
    public static final String HELP_PREFERENCES = "HueDiscoSettingsPreferences2";
    private HelpModelData data = new HelpModelData();
    private final SharedPreferences helpPrefs;

    public HelpModel(Context context) {
        this.helpPrefs = context.getSharedPreferences(HELP_PREFERENCES, context.MODE_PRIVATE);
        load();
    }

    public void load() {
        this.data.helpColorEditorVisible = this.helpPrefs.getBoolean("helpColorEditorVisible", true);
    }

    public void save() {
        Log.v("Save","HelpModel");
        SharedPreferences.Editor editor = this.helpPrefs.edit();
        editor.putBoolean("helpColorEditorVisible", this.data.helpColorEditorVisible);
        editor.commit();
    }

    public boolean isHelpColorEditorVisible() {
        return this.data.helpColorEditorVisible;
    }

    public void setHelpColorEditorVisible(boolean visible, boolean save) {
        this.data.helpColorEditorVisible = visible;
        if (save) {
            save();
        }
    }

    public void deletePrefs() {
        this.helpPrefs.edit().clear().commit();
        load();
    }
}
