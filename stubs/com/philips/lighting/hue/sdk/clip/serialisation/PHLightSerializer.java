// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.clip.serialisation;

import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHLight;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PHLightSerializer {
    /** The lights of a lights/new answer ({"7":{"name":…},"lastscan":…}). */
    public List<PHBridgeResource> parseGetAllLightHeaders(String response) throws JSONException {
        List<PHBridgeResource> headers = new ArrayList<>();
        JSONObject json = new JSONObject(response);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String id = keys.next();
            JSONObject light = json.optJSONObject(id);
            if (light != null) {
                headers.add(new PHBridgeResource(id, light.optString("name")));
            }
        }
        return headers;
    }

    public Map<String, PHLight> parseLights(JSONObject lights) {
        Map<String, PHLight> result = new LinkedHashMap<>();
        if (lights == null) {
            return result;
        }
        for (Iterator<String> keys = lights.keys(); keys.hasNext(); ) {
            String id = keys.next();
            JSONObject light = lights.optJSONObject(id);
            if (light == null) {
                continue;
            }
            result.put(id, new PHLight(id, light.optString("name"), light.optString("modelid"), light.optString("swversion")));
        }
        return result;
    }
}
