// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimerListener;

/**
 * One try of the software update status check: reads the configuration; $14$1 retries in 30 s on
 * an error. When the tries run out the caller's listener hears code 46.
 */
class PHLocalBridgeDelegator$14 implements PHHueCountTimerListener {
    final PHLocalBridgeDelegator delegator;
    final PHNotificationManagerImpl notificationManager;
    final PHBridgeConfigurationListener listener;
    final PHBridgeImpl bridge;

    PHLocalBridgeDelegator$14(PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, PHBridgeConfigurationListener listener, PHBridgeImpl bridge) {
        this.delegator = delegator;
        this.notificationManager = notificationManager;
        this.listener = listener;
        this.bridge = bridge;
    }

    public void onTick() {
        delegator.getBridgeConfiguration(bridge, new PHLocalBridgeDelegator$14$1(this));
    }

    public void onFinish() {
        notificationManager.notifyBridgeAPIError(listener, 46, "Bridge not responding");
    }
}
