package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHBridgeConfiguration;

import java.util.List;
import java.util.Map;

/**
 * Forwards the outcome of a configuration update to the caller's listener.
 */
class PHLocalBridgeDelegator$15
  implements PHBridgeConfigurationListener
{
  final PHLocalBridgeDelegator this$0;
  final PHNotificationManagerImpl val$notificationManager;
  final PHBridgeConfigurationListener val$listener;

  PHLocalBridgeDelegator$15(PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, PHBridgeConfigurationListener listener)
  {
    this$0 = delegator;
    val$notificationManager = notificationManager;
    val$listener = listener;
  }

  /**
   * Error codes and messages are passed through unchanged.
   */
  public void onError(int code, String message) {
    if (this.val$notificationManager != null) {
      this.val$notificationManager.notifyBridgeAPIError(this.val$listener, code, message);
    }
  }

  public void onReceivingConfiguration(PHBridgeConfiguration configuration) {
  }

  public void onStateUpdate(Map successes, List errors)
  {
    // A state update is reported as plain success without reading its successes or errors.
    if (this.val$notificationManager != null) {
      this.val$notificationManager.notifyBridgeAPISuccess(this.val$listener);
    }
  }

  public void onSuccess() {
  }
}
