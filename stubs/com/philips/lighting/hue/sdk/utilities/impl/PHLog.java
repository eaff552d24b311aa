// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.utilities.impl;

import android.util.Log;

public final class PHLog {
    private PHLog() {
    }

    public static boolean isLoggable() {
        return true;
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
