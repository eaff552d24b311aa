/*
 * Bridge-configuration listener that turns the result of a configuration update into a
 * software-update status request. An onError call, or the first error in onStateUpdate, is
 * forwarded to the caller's listener through the notification manager. When onStateUpdate has no
 * errors it calls getSoftwareUpdateStatus with the same listener and bridge.
 * onReceivingConfiguration and onSuccess do nothing.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHBridgeConfiguration;
import com.philips.lighting.model.PHHueError;

import java.util.List;
import java.util.Map;

class PHLocalBridgeDelegator$13
  implements PHBridgeConfigurationListener
{
  final PHLocalBridgeDelegator delegator;
  final PHNotificationManagerImpl notificationManager;
  final PHBridgeConfigurationListener listener;
  final PHBridgeImpl bridge;

  PHLocalBridgeDelegator$13(PHLocalBridgeDelegator delegator, PHNotificationManagerImpl notificationManager, PHBridgeConfigurationListener listener, PHBridgeImpl bridge)
  {
    this.delegator = delegator;
    this.notificationManager = notificationManager;
    this.listener = listener;
    this.bridge = bridge;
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
    // errors must not be null; an empty list means the update succeeded and the status request
    // follows.
    if (errors.size() > 0)
    {
      PHHueError error = (PHHueError)errors.get(0);
      if (this.notificationManager != null) {
        this.notificationManager.notifyBridgeAPIError(this.listener, error.getCode(), error.getMessage());
      }
    }
    else
    {
      this.delegator.getSoftwareUpdateStatus(this.listener, this.bridge);
    }
  }

  public void onSuccess() {
  }
}
