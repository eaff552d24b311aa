package nl.norletec.huedisco;

import com.android.volley.Response;

import org.json.JSONArray;

/**
 * Fills the more-for-Hue screen's app list from the loaded index and shows the cards.
 */
final class AppsLoadedListener implements Response.Listener<JSONArray> {

    private final More4HueActivity activity;

    AppsLoadedListener(More4HueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            if (response.optJSONObject(i) != null) {
                activity.apps.add(new HueApp(response.optJSONObject(i)));
            }
        }
        activity.showApps();
    }
}
