// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.listener;

public interface PHSceneListener extends PHBridgeAPIListener {
}
