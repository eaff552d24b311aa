// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

/** A light as the bridge reports it. */
public class PHLight extends PHBridgeResource {
    private final String modelNumber;
    private final String versionNumber;

    public PHLight(String identifier, String name, String modelNumber, String versionNumber) {
        super(identifier, name);
        this.modelNumber = modelNumber;
        this.versionNumber = versionNumber;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getVersionNumber() {
        return versionNumber;
    }
}
