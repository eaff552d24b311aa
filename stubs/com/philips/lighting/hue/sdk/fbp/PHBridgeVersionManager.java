// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.fbp;

import com.philips.lighting.hue.sdk.clip.serialisation.PHLightSerializer;
import com.philips.lighting.hue.sdk.clip.serialisation.PHSceneSerializer;
import com.philips.lighting.hue.sdk.clip.serialisation.PHScheduleSerializer;

/** Gives the serializers that fit the connected bridge's API version. */
public class PHBridgeVersionManager {
    private static final PHBridgeVersionManager INSTANCE = new PHBridgeVersionManager();
    private final PHLightSerializer lightSerializer = new PHLightSerializer();
    private final PHScheduleSerializer schedulesSerializer = new PHScheduleSerializer();
    private final PHSceneSerializer scenesSerializer = new PHSceneSerializer();

    public static PHBridgeVersionManager getInstance() {
        return INSTANCE;
    }

    /** Version 2 scenes come with API version 1.11. */
    public void setBridgeAPIVersion(String apiVersion) {
        String[] parts = (apiVersion == null ? "" : apiVersion).split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            scenesSerializer.setVersion2Scene(major > 1 || (major == 1 && parts.length > 1 && Integer.parseInt(parts[1]) >= 11));
        } catch (NumberFormatException e) {
            scenesSerializer.setVersion2Scene(false);
        }
    }

    public PHLightSerializer getLightSerializer() {
        return lightSerializer;
    }

    public PHScheduleSerializer getSchedulesSerializer() {
        return schedulesSerializer;
    }

    public PHSceneSerializer getScenesSerializer() {
        return scenesSerializer;
    }
}
