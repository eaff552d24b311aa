/*
 * Loads and saves the user-made themes and a version number through a private SharedPreferences
 * file, with the built-in themes supplied by a ThemeModelData instance. On construction it loads
 * stored themes and then registers on the default EventBus, so a posted DeleteUserThemeEvent
 * removes a theme until destroy unregisters it. Adding or deleting a theme posts a ThemeCheckEvent
 * but does not write to preferences, so save must be called to keep the change.
 */
package nl.norletec.huedisco.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.themes.DeleteUserThemeEvent;
import nl.norletec.huedisco.events.themes.ThemeCheckEvent;

public class ThemeModel {
    public static final String THEME_PREFERENCES = "HueDiscoThemePreferences2";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_USER_THEMES = "userThemes";

    private final SharedPreferences themePrefs;

    private ThemeModelData data;

    public ThemeModel(Context ctx) {
        data = new ThemeModelData();
        themePrefs = ctx.getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE);
        load();
        EventBus.getDefault().register(this);
    }

    private void load () {
        data.version = themePrefs.getInt(FIELD_VERSION, 1);

        // Load user-themes
        String userThemes = themePrefs.getString(FIELD_USER_THEMES, "");
        Log.v("FIELD_USER_THEMES:", userThemes);
        if (!userThemes.equals("") && userThemes != null) {

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Reading goes through ThemeDataRowTypeAdapter bound to this model, while save writes
            // with a plain Gson, so the two sides must agree on the JSON shape.
            gsonBuilder.registerTypeAdapter(ThemeDataRow.class, new ThemeDataRowTypeAdapter(this));

            ThemeDataRow[] userThemeArray = gsonBuilder.create().fromJson(userThemes, new ThemeDataRow[0].getClass());
            // Adding the restored themes also resets the ID counter to their highest uniqueID.
            data.addUserThemes(userThemeArray);
        }

    }

    public void save () {
        Log.v("Save","ThemeModel");
        SharedPreferences.Editor editor = themePrefs.edit();
        editor.putInt(FIELD_VERSION, data.version);


        //Save user themes:
        String userDataString = new Gson().toJson(data.getUserThemesSimpleArray());
        Log.v("Save:", userDataString);
        editor.putString(FIELD_USER_THEMES, userDataString);


        editor.commit();
    }

    public ArrayList getMoodThemesList() {
        return data.getMoodthemes();
    }

    public ArrayList getDiscoThemesList() {
        return data.getDiscothemes();
    }

    public ArrayList getStrobeThemesList() {
        return data.getStrobethemes();
    }

    public void addNewUserTheme (ThemeDataRow themeDataRow) {
        data.addNewUserTheme(themeDataRow);
        EventBus.getDefault().post(new ThemeCheckEvent());
    }


    private void deleteUserThemeByUniqueID (int themeUniqueID) {
        data.deleteUserThemeByUniqueID(themeUniqueID);
        EventBus.getDefault().post(new ThemeCheckEvent());
    }

    /**
     * EventBus calls this by its onEvent name for each posted DeleteUserThemeEvent while this
     * model is registered.
     */
    public void onEvent(DeleteUserThemeEvent event) {
        deleteUserThemeByUniqueID(event.getUniqueID());
    }

    public ThemeDataRow getThemeDataByUniqueId(int themeID) {
        return data.getThemeDataByUniqueId(themeID);
    }

    public boolean checkThemeIdStillExists(int themeID) {
        return data.checkThemeIdStillExists(themeID);
    }

    public int getRandomDiscoThemeID() {
        return data.getRandomDiscoThemeID();
    }

    public void deletePrefs () {
        themePrefs.edit().clear().commit();
        // A fresh ThemeModelData drops all user themes and rebuilds the built-ins; the cleared
        // file holds no user themes, so load adds none and the ID counter is left where it was.
        data = new ThemeModelData();
        load();
    }

    public void destroy () {
        EventBus.getDefault().unregister(this);
    }
}
