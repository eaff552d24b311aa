// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package org.json.hue;

import org.json.JSONException;

/** The SDK's JSON object: the platform's org.json object under the SDK's name. */
public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }
}
