// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.clip.serialisation;

import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.model.PHBridgeConfiguration;
import com.philips.lighting.model.PHBridgeResourcesCache;
import com.philips.lighting.model.PHHueError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads bridge answers. A command answers a list of {"success":…} and {"error":{type, address,
 * description}} entries; a read answers an object.
 */
public class PHCLIPParserBase {
    private static final PHCLIPParserBase INSTANCE = new PHCLIPParserBase();

    public static PHCLIPParserBase getInstance() {
        return INSTANCE;
    }

    private static JSONArray entries(String response) throws JSONException {
        String text = response.trim();
        return text.startsWith("[") ? new JSONArray(text) : new JSONArray();
    }

    public List<PHHueError> parseError(String response) throws JSONException {
        List<PHHueError> errors = new ArrayList<>();
        JSONArray entries = entries(response);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            JSONObject error = entry == null ? null : entry.optJSONObject("error");
            if (error != null) {
                errors.add(new PHHueError(error.optInt("type"), error.optString("description"), error.optString("address")));
            }
        }
        return errors;
    }

    /** The success entries as key and value; a plain text entry (as a delete answers) maps to itself. */
    public Map<String, String> parseSuccess(String response) throws JSONException {
        Map<String, String> results = new LinkedHashMap<>();
        JSONArray entries = entries(response);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            Object success = entry == null ? null : entry.opt("success");
            if (success instanceof JSONObject) {
                JSONObject values = (JSONObject) success;
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    results.put(key, String.valueOf(values.get(key)));
                }
            } else if (success != null) {
                results.put(success.toString(), success.toString());
            }
        }
        return results;
    }

    public boolean parseIsSuccess(String response) throws JSONException {
        JSONArray entries = entries(response);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && entry.has("success")) {
                return true;
            }
        }
        return false;
    }

    /** ipAddress is where the bridge was reached; it replaces the bridge's own idea of its address. */
    public PHBridgeConfiguration parseConfiguration(JSONObject json, String ipAddress) {
        PHBridgeConfiguration config = new PHBridgeConfiguration();
        config.setIpAddress(ipAddress);
        config.setName(json.optString("name"));
        config.setBridgeID(json.optString("bridgeid"));
        config.setModelId(json.optString("modelid"));
        config.setMacAddress(json.optString("mac"));
        config.setGateway(json.optString("gateway"));
        config.setAPIVersion(json.optString("apiversion"));
        config.setSoftwareVersion(json.optString("swversion"));
        config.setZigbeeChannel(json.optInt("zigbeechannel"));
        config.setTimeZone(json.optString("timezone", null));
        return config;
    }

    /** The writable configuration fields that are set. */
    public org.json.hue.JSONObject serializeConfiguration(PHBridgeConfiguration config) throws JSONException {
        org.json.hue.JSONObject packet = new org.json.hue.JSONObject();
        packet.putOpt("name", config.getName());
        packet.putOpt("timezone", config.getTimeZone());
        return packet;
    }

    /** Replaces the cache's contents with a full state read (GET /api/<user>). */
    public void fillCache(PHBridgeResourcesCache cache, JSONObject full, String ipAddress) {
        PHBridgeVersionManager versions = PHBridgeVersionManager.getInstance();
        JSONObject configJson = full.optJSONObject("config");
        PHBridgeConfiguration config = parseConfiguration(configJson == null ? new JSONObject() : configJson, ipAddress);
        versions.setBridgeAPIVersion(config.getAPIVersion());
        cache.setBridgeConfiguration(config);
        replace(cache.getLights(), versions.getLightSerializer().parseLights(full.optJSONObject("lights")));
        replace(cache.getScenes(), versions.getScenesSerializer().parseScenes(full.optJSONObject("scenes")));
        replace(cache.getSchedules(), versions.getSchedulesSerializer().parseSchedules(full.optJSONObject("schedules"), config.getTimeZone()));
    }

    private static <T> void replace(Map<String, T> target, Map<String, T> values) {
        synchronized (target) {
            target.clear();
            target.putAll(values);
        }
    }
}
