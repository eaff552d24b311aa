// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the SDK last read from the bridge, kept in the bridge's order. */
public class PHBridgeResourcesCache {
    private volatile PHBridgeConfiguration bridgeConfiguration = new PHBridgeConfiguration();
    private final Map<String, PHLight> lights = Collections.synchronizedMap(new LinkedHashMap<String, PHLight>());
    private final Map<String, PHScene> scenes = Collections.synchronizedMap(new LinkedHashMap<String, PHScene>());
    private final Map<String, PHSchedule> schedules = Collections.synchronizedMap(new LinkedHashMap<String, PHSchedule>());

    public PHBridgeConfiguration getBridgeConfiguration() {
        return bridgeConfiguration;
    }

    public void setBridgeConfiguration(PHBridgeConfiguration bridgeConfiguration) {
        this.bridgeConfiguration = bridgeConfiguration;
    }

    public Map<String, PHLight> getLights() {
        return lights;
    }

    public List<PHLight> getAllLights() {
        synchronized (lights) {
            return new ArrayList<>(lights.values());
        }
    }

    public Map<String, PHScene> getScenes() {
        return scenes;
    }

    public List<PHScene> getAllScenes() {
        synchronized (scenes) {
            return new ArrayList<>(scenes.values());
        }
    }

    public Map<String, PHSchedule> getSchedules() {
        return schedules;
    }
}
