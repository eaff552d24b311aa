// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.PHBridgeConfiguration;

public interface PHBridgeConfigurationListener extends PHBridgeAPIListener {
    void onReceivingConfiguration(PHBridgeConfiguration configuration);
}
