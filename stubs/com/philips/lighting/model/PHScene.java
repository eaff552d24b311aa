// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

import java.util.ArrayList;
import java.util.List;

/** A scene: identifier, name and the lights it sets. */
public class PHScene {
    private String sceneIdentifier;
    private String name;
    private List<String> lightIdentifiers = new ArrayList<>();

    public String getSceneIdentifier() {
        return sceneIdentifier;
    }

    public void setSceneIdentifier(String sceneIdentifier) {
        this.sceneIdentifier = sceneIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLightIdentifiers() {
        return lightIdentifiers;
    }

    public void setLightIdentifiers(List<String> lightIdentifiers) {
        this.lightIdentifiers = lightIdentifiers;
    }
}
