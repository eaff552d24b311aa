// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

/** A light as the bridge reports it. */
public class PHLight extends PHBridgeResource {
    private final String modelNumber;
    private final String versionNumber;
    private final String lightType;
    private final String uniqueId;
    private final PHLightState lastKnownLightState;

    public PHLight(String identifier, String name, String modelNumber, String versionNumber, String lightType,
                   String uniqueId, PHLightState state) {
        super(identifier, name);
        this.modelNumber = modelNumber;
        this.versionNumber = versionNumber;
        this.lightType = lightType;
        this.uniqueId = uniqueId;
        this.lastKnownLightState = state;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getLightType() {
        return lightType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public PHLightState getLastKnownLightState() {
        return lastKnownLightState;
    }
}
