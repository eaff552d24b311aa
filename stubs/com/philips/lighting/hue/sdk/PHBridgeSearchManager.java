// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.hue.sdk.connection.impl.PHHueHttpConnection;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Bridge search. Every kind of search asks only the address in the system property
 * PHHueSDK.BRIDGE_ADDRESS_PROPERTY ("host:port"); no multicast, no scan, no portal. Nothing found
 * is error 1157.
 */
public class PHBridgeSearchManager {
    private final PHHueSDK sdk;

    PHBridgeSearchManager(PHHueSDK sdk) {
        this.sdk = sdk;
    }

    public void search(boolean upnp, boolean portal) {
        search(upnp, portal, false);
    }

    public void search(boolean upnp, boolean portal, boolean ipScan) {
        Thread thread = new Thread(this::searchNow, "PHBridgeSearch");
        thread.setDaemon(true);
        thread.start();
    }

    private void searchNow() {
        String address = System.getProperty(PHHueSDK.BRIDGE_ADDRESS_PROPERTY, "");
        String response = address.isEmpty() ? null : new PHHueHttpConnection().getData("http://" + address + "/api/config");
        try {
            JSONObject config = new JSONObject(response);
            PHAccessPoint accessPoint = new PHAccessPoint();
            accessPoint.setIpAddress(address);
            accessPoint.setMacAddress(config.optString("mac"));
            sdk.getNotificationManager().notifyAccessPointsFound(Collections.singletonList(accessPoint));
        } catch (Exception e) {
            sdk.getNotificationManager().notifySDKError(1157, "No bridge found");
        }
    }
}
