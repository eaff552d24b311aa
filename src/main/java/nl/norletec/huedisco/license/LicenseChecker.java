/*
 * Wraps the licensing library's checker: check() starts an asynchronous query and the library
 * calls back here, and a refusal is logged with its reason code and posted on the event bus.
 */
package nl.norletec.huedisco.license;

import android.content.Context;
import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

import de.greenrobot.event.EventBus;

/**
 * Asks the licence server whether this app is licensed; a refusal posts a LicenseEvent.
 */
public class LicenseChecker implements LicenseCheckerCallback {
    private static final String TAG = "LicenseChecker";
    private final com.google.android.vending.licensing.LicenseChecker checker;

    public LicenseChecker(Context context) {
        // Built from the application context so the checker does not hold on to an activity.
        checker = new com.google.android.vending.licensing.LicenseChecker(context.getApplicationContext());
    }

    public void check() {
        checker.checkAccess(this);
    }

    @Override
    public void dontAllow(int reason) {
        Log.w(TAG, "not licensed: " + reason);
        EventBus.getDefault().post(new LicenseEvent());
    }
}
