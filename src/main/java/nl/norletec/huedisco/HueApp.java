/*
 * Holds the four text fields of one index entry read from a JSON object. A missing key gives an
 * empty string, because that is optString's default.
 */
package nl.norletec.huedisco;

import org.json.JSONObject;

/**
 * One entry of the more-for-Hue app index.
 */
final class HueApp {

    final String name;
    final String packageName;
    final String description;
    final String iconUrl;

    HueApp(JSONObject json) {
        name = json.optString("name");
        packageName = json.optString("packageName");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
    }
}
