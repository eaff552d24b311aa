// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.PHBridgeResource;

import java.util.List;

/** New-light search: the lights found so far on each poll, then the end of the search. */
public interface PHLightListener extends PHBridgeAPIListener {
    void onReceivingLights(List<PHBridgeResource> lights);

    void onSearchComplete();
}
