/*
 * Stand-in for the Play licensing library's callback interface (the library is not served).
 * Only what the app's licence check uses.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void dontAllow(int reason);
}
