package nl.norletec.huedisco;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed index load leaves the more-for-Hue screen empty.
 */
final class AppsLoadErrorListener implements Response.ErrorListener {

    AppsLoadErrorListener(More4HueActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("More4HueActivity", "app index not loaded: " + error);
    }
}
