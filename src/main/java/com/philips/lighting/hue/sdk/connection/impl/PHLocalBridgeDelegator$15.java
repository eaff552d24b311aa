/*
 * Forwards bridge-configuration results to a caller's listener through the notification manager.
 * onError passes the code and message on, onStateUpdate reports success, and the other two
 * callbacks do nothing. Every forward is skipped when the manager is null.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHBridgeConfiguration;

import java.util.List;
import java.util.Map;

class PHLocalBridgeDelegator$15
  implements PHBridgeConfigurationListener
{
  final PHLocalBridgeDelegator delegator;
  final PHNotificationManagerImpl notificationManager;
  final PHBridgeConfigurationListener listener;

  PHLocalBridgeDelegator$15(PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, PHBridgeConfigurationListener listener)
  {
    this.delegator = delegator;
    this.notificationManager = notificationManager;
    this.listener = listener;
  }

  public void onError(int code, String message) {
    if (this.notificationManager != null) {
      this.notificationManager.notifyBridgeAPIError(this.listener, code, message);
    }
  }

  public void onReceivingConfiguration(PHBridgeConfiguration configuration) {
  }

  public void onStateUpdate(Map successes, List errors)
  {
    // The successes and errors arguments are not passed on; the listener only hears success.
    if (this.notificationManager != null) {
      this.notificationManager.notifyBridgeAPISuccess(this.listener);
    }
  }

  public void onSuccess() {
  }
}
