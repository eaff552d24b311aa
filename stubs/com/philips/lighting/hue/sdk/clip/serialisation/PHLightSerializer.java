// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.clip.serialisation;

import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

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
            JSONObject stateJson = light.optJSONObject("state");
            PHLightState state = new PHLightState();
            if (stateJson != null) {
                state.setOn(stateJson.optBoolean("on"));
                state.setBrightness(stateJson.optInt("bri"));
                state.setHue(stateJson.optInt("hue"));
                state.setSaturation(stateJson.optInt("sat"));
                state.setReachable(stateJson.optBoolean("reachable", true));
            }
            result.put(id, new PHLight(id, light.optString("name"), light.optString("modelid"), light.optString("swversion"),
                    light.optString("type"), light.optString("uniqueid"), state));
        }
        return result;
    }
}
