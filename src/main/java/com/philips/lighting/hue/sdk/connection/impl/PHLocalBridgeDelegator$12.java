/*
 * Deletes a schedule from a bridge by identifier on a background thread, sending DELETE to
 * schedules/ followed by that identifier. A response is accepted only if it has no parsed errors
 * and parseIsSuccess confirms success. Then the schedule is removed from the local cache, and
 * cache listeners and the caller's listener are notified. Each failure path sends exactly one
 * notifyBridgeAPIError.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHScheduleListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHHueError;

import java.util.List;

class PHLocalBridgeDelegator$12 extends Thread
{
  final PHLocalBridgeDelegator delegator;
  final String scheduleIdentifier;
  final PHNotificationManagerImpl notificationManager;
  final PHScheduleListener listener;
  final PHBridgeImpl bridge;

  PHLocalBridgeDelegator$12(PHLocalBridgeDelegator delegator, String scheduleIdentifier, PHNotificationManagerImpl notificationManager, PHScheduleListener listener, PHBridgeImpl bridge)
  {
    this.delegator = delegator;
    this.scheduleIdentifier = scheduleIdentifier;
    this.notificationManager = notificationManager;
    this.listener = listener;
    this.bridge = bridge;
  }

  public void run()
  {
    try
    {
      String scheduleAddress = this.delegator.buildHttpAddress().append("schedules/").append(this.scheduleIdentifier).toString();
      // A null response is reported as code 46 with no message.
      String response = this.delegator.getConnectionObject().deleteData(scheduleAddress);
      if (response == null)
      {
        if (this.notificationManager != null) {
          this.notificationManager.notifyBridgeAPIError(this.listener, 46, null);
        }
      }
      else
      {
        PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
        List errors = parser.parseError(response);
        // An error entry takes priority over the success check, and only the first one is
        // reported.
        if (errors.size() != 0)
        {
          PHHueError error = (PHHueError)errors.get(0);
          if (this.notificationManager != null) {
            this.notificationManager.notifyBridgeAPIError(this.listener, error.getCode(), error.getMessage());
          }
        }
        else if (!parser.parseIsSuccess(response))
        {
          // A response with neither errors nor a confirmed success is reported as code 52.
          if (this.notificationManager != null) {
            this.notificationManager.notifyBridgeAPIError(this.listener, 52, "Unable to parse response");
          }
        }
        else
        {
          // The local cache changes only after the bridge confirms, so any failed delete leaves it
          // as it was.
          this.delegator.doLocalScheduleRemove(this.scheduleIdentifier, this.bridge);
          if (this.notificationManager != null) {
            this.notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.bridge);
          }
          if (this.notificationManager != null) {
            this.notificationManager.notifyBridgeAPISuccess(this.listener);
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any exception is reported as code 42 with its message.
      if (this.notificationManager != null) {
        this.notificationManager.notifyBridgeAPIError(this.listener, 42, e != null ? e.getMessage() : null);
      }
    }
  }
}
