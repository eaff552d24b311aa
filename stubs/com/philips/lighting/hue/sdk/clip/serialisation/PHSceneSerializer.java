// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.clip.serialisation;

import com.philips.lighting.model.PHScene;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Scenes. Version 2 scenes (API 1.11 and later) get their identifier from the bridge. */
public class PHSceneSerializer {
    private volatile boolean version2Scene;

    public boolean isVersion2Scene() {
        return version2Scene;
    }

    public void setVersion2Scene(boolean version2Scene) {
        this.version2Scene = version2Scene;
    }

    public org.json.hue.JSONObject createScenePacket(PHScene scene, boolean isModify) throws JSONException {
        org.json.hue.JSONObject packet = new org.json.hue.JSONObject();
        packet.putOpt("name", scene.getName());
        packet.put("lights", new JSONArray(scene.getLightIdentifiers()));
        if (version2Scene) {
            // A modify stores the lights' current states; a new scene is kept.
            packet.put(isModify ? "storelightstate" : "recycle", isModify);
        }
        return packet;
    }

    public Map<String, PHScene> parseScenes(JSONObject scenes) {
        Map<String, PHScene> result = new LinkedHashMap<>();
        if (scenes == null) {
            return result;
        }
        for (Iterator<String> keys = scenes.keys(); keys.hasNext(); ) {
            String id = keys.next();
            JSONObject json = scenes.optJSONObject(id);
            if (json == null) {
                continue;
            }
            PHScene scene = new PHScene();
            scene.setSceneIdentifier(id);
            scene.setName(json.optString("name"));
            List<String> lights = new ArrayList<>();
            JSONArray lightIds = json.optJSONArray("lights");
            for (int i = 0; lightIds != null && i < lightIds.length(); i++) {
                lights.add(lightIds.optString(i));
            }
            scene.setLightIdentifiers(lights);
            result.put(id, scene);
        }
        return result;
    }
}
