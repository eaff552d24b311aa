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
    final PHLocalBridgeDelegator this$0;
    final PHNotificationManagerImpl val$notificationManager;
    final PHLightListener val$listener;

    PHLocalBridgeDelegator$1(PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, PHLightListener listener) {
        this$0 = delegator;
        val$notificationManager = notificationManager;
        val$listener = listener;
    }

    public void run() {
        try {
            String response = this$0.getConnectionObject().postData("", this$0.buildHttpAddress().append("lights").toString());
            if (response == null) {
                val$notificationManager.notifyBridgeAPIError(val$listener, 46, "Bridge not responding");
                return;
            }
            List<PHHueError> errors = PHCLIPParserBase.getInstance().parseError(response);
            if (!errors.isEmpty()) {
                val$notificationManager.notifyBridgeAPIError(val$listener, errors.get(0).getCode(), errors.get(0).getMessage());
                return;
            }
            val$notificationManager.setSearchRunning(true);
            this$0.timer.cancel();
            this$0.timer = new PHHueCountTimer(PHLocalBridgeDelegator.LIGHT_SEARCH_POLLS, new PHLocalBridgeDelegator$1$1(this));
            this$0.timer.restart(2000L);
        } catch (Exception e) {
            val$notificationManager.notifyBridgeAPIError(val$listener, 42, e.getMessage());
        }
    }
}
