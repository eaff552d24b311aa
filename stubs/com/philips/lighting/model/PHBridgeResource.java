// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

/** A bridge resource with an identifier and a name (a light, a schedule, a new-light header). */
public class PHBridgeResource {
    private String identifier;
    private String name;

    public PHBridgeResource(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
