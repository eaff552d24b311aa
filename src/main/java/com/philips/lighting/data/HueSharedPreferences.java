package com.philips.lighting.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the IP address and username of the last connected bridge, so the connect screen can
 * reconnect without a search.
 */
public class HueSharedPreferences {
    private static final String PREFS_NAME = "HueSharedPrefs";
    private static final String LAST_CONNECTED_IP = "LastConnectedIP";
    private static final String USERNAME = "Username";

    private final SharedPreferences prefs;

    private HueSharedPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A light wrapper; all wrappers share the one SharedPreferences file. */
    public static HueSharedPreferences getInstance(Context context) {
        return new HueSharedPreferences(context);
    }

    public String getLastConnectedIPAddress() {
        return prefs.getString(LAST_CONNECTED_IP, "");
    }

    public void setLastConnectedIPAddress(String ipAddress) {
        prefs.edit().putString(LAST_CONNECTED_IP, ipAddress).apply();
    }

    public String getUsername() {
        return prefs.getString(USERNAME, "");
    }

    public void setUsername(String username) {
        prefs.edit().putString(USERNAME, username).apply();
    }

    /** Forgets the stored bridge, so the next connect screen searches again. */
    public void deletePrefs() {
        prefs.edit().clear().apply();
    }
}
