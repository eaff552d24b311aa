// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;

import java.util.List;

/** SDK-wide events. Called on background threads. */
public interface PHSDKListener {
    void onAccessPointsFound(List<PHAccessPoint> accessPoints);

    /** types: PHMessageType values of the cache parts that changed. */
    void onCacheUpdated(List<Integer> types, PHBridge bridge);

    void onBridgeConnected(PHBridge bridge, String username);

    void onAuthenticationRequired(PHAccessPoint accessPoint);

    void onConnectionResumed(PHBridge bridge);

    void onConnectionLost(PHAccessPoint accessPoint);

    void onError(int code, String message);

    void onParsingErrors(List<PHHueParsingError> errors);
}
