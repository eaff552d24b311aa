// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk;

/** The cache parts named in PHSDKListener.onCacheUpdated. */
public final class PHMessageType {
    public static final Integer LIGHTS_CACHE_UPDATED = 1;
    public static final Integer BRIDGE_CONFIGURATION_CACHE_UPDATED = 2;
    public static final Integer SCHEDULES_CACHE_UPDATED = 3;
    public static final Integer SCENE_CACHE_UPDATED = 4;

    private PHMessageType() {
    }
}
