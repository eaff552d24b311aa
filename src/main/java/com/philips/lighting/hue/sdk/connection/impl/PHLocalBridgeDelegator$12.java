package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHScheduleListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHHueError;

import java.util.List;

/**
 * Deletes a schedule by identifier on its own thread. A null response is reported as code 46.
 */
class PHLocalBridgeDelegator$12 extends Thread
{
  final PHLocalBridgeDelegator this$0;
  final String val$scheduleIdentifier;
  final PHNotificationManagerImpl val$notificationManager;
  final PHScheduleListener val$listener;
  final PHBridgeImpl val$bridge;

  PHLocalBridgeDelegator$12(PHLocalBridgeDelegator delegator, String scheduleIdentifier, PHNotificationManagerImpl notificationManager, PHScheduleListener listener, PHBridgeImpl bridge)
  {
    this$0 = delegator;
    val$scheduleIdentifier = scheduleIdentifier;
    val$notificationManager = notificationManager;
    val$listener = listener;
    val$bridge = bridge;
  }

  public void run()
  {
    try
    {
      StringBuilder addressBuilder = this.this$0.buildHttpAddress().append("schedules/").append(this.val$scheduleIdentifier);
      String scheduleAddress = addressBuilder.toString();
      String response = this.this$0.getConnectionObject().deleteData(scheduleAddress);
      if (response == null)
      {
        if (this.val$notificationManager != null) {
          this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 46, null);
        }
      }
      else
      {
        PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
        List errors = parser.parseError(response);
        // There are three outcomes. A bridge error reports the first error. A response with no
        // success entry reports code 52 and keeps the cache. Otherwise the schedule is removed.
        if (errors.size() != 0)
        {
          PHHueError error = (PHHueError)errors.get(0);
          if (this.val$notificationManager != null) {
            this.val$notificationManager.notifyBridgeAPIError(this.val$listener, error.getCode(), error.getMessage());
          }
        }
        else if (!parser.parseIsSuccess(response))
        {
          if (this.val$notificationManager != null) {
            this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 52, "Unable to parse response");
          }
        }
        else
        {
          // The local copy is removed only after the bridge confirms the delete, so a failed
          // delete leaves the cache holding the schedule.
          this.this$0.doLocalScheduleRemove(this.val$scheduleIdentifier, this.val$bridge);
          if (this.val$notificationManager != null) {
            this.val$notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.val$bridge);
          }
          if (this.val$notificationManager != null) {
            this.val$notificationManager.notifyBridgeAPISuccess(this.val$listener);
          }
        }
      }
    }
    catch (Exception e)
    {
      if (this.val$notificationManager != null) {
        // Exceptions are reported as code 42 and leave the cache unchanged.
        this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 42, e != null ? e.getMessage() : null);
      }
    }
  }
}
