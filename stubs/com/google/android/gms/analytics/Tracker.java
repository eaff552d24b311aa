// Stand-in for Google Analytics' Tracker: a plain class that logs each hit. The one served
// release of the real library needs AndroidX, which cannot sit beside the support library.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public Tracker(Context context) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit screen=" + screenName + " " + hit);
    }
}
