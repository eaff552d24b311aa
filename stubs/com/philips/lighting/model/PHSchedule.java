// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

import java.util.Date;

/**
 * A schedule: at its date it runs a command on a light, a group or recalls a scene.
 */
public class PHSchedule extends PHBridgeResource {
    private String description;
    private Date date;
    private String lightIdentifier;
    private String groupIdentifier;
    private String sceneIdentifier;

    public PHSchedule(String name) {
        super(null, name);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getLightIdentifier() {
        return lightIdentifier;
    }

    public void setLightIdentifier(String lightIdentifier) {
        this.lightIdentifier = lightIdentifier;
    }

    public String getGroupIdentifier() {
        return groupIdentifier;
    }

    public void setGroupIdentifier(String groupIdentifier) {
        this.groupIdentifier = groupIdentifier;
    }

    public String getSceneIdentifier() {
        return sceneIdentifier;
    }

    public void setSceneIdentifier(String sceneIdentifier) {
        this.sceneIdentifier = sceneIdentifier;
    }
}
