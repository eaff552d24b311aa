/*
 * Stand-in for the Play licensing library's LicenseChecker together with its licence server:
 * this server ALWAYS refuses. checkAccess answers later on the main thread, as the real check
 * answers after its server round trip, with dontAllow(NOT_LICENSED).
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LicenseChecker {
    /** The reason code the real library's policy uses for "not licensed". */
    public static final int NOT_LICENSED = 0x0231;

    private final String packageName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context) {
        this.packageName = context.getPackageName();
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        Log.i("LicenseChecker", "licence server stand-in asked about " + packageName + ": refused");
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(NOT_LICENSED);
            }
        });
    }
}
