// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimer;
import com.philips.lighting.model.PHHueError;

import java.util.List;

/**
 * Starts a new-light search on the bridge (POST lights), then polls lights/new every 2 s through
 * the delegator's timer ($1$1).
 */
class PHLocalBridgeDelegator$1 extends Thread {
    final PHLocalBridgeDelegator delegator;
    final PHNotificationManagerImpl notificationManager;
    final PHLightListener listener;

    PHLocalBridgeDelegator$1(PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, PHLightListener listener) {
        this.delegator = delegator;
        this.notificationManager = notificationManager;
        this.listener = listener;
    }

    public void run() {
        try {
            String response = delegator.getConnectionObject().postData("", delegator.buildHttpAddress().append("lights").toString());
            if (response == null) {
                notificationManager.notifyBridgeAPIError(listener, 46, "Bridge not responding");
                return;
            }
            List<PHHueError> errors = PHCLIPParserBase.getInstance().parseError(response);
            if (!errors.isEmpty()) {
                notificationManager.notifyBridgeAPIError(listener, errors.get(0).getCode(), errors.get(0).getMessage());
                return;
            }
            notificationManager.setSearchRunning(true);
            delegator.timer.cancel();
            delegator.timer = new PHHueCountTimer(PHLocalBridgeDelegator.LIGHT_SEARCH_POLLS, new PHLocalBridgeDelegator$1$1(this));
            delegator.timer.restart(2000L);
        } catch (Exception e) {
            notificationManager.notifyBridgeAPIError(listener, 42, e.getMessage());
        }
    }
}
