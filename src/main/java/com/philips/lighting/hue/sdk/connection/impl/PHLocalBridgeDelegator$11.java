package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHScheduleListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHSchedule;

import java.util.List;
import java.util.Map;

/**
 * Updates an existing schedule with a PUT on its identifier, on its own thread.
 */
class PHLocalBridgeDelegator$11 extends Thread
{
  final PHLocalBridgeDelegator this$0;
  final PHBridgeImpl val$bridge;
  final PHSchedule val$schedule;
  final PHNotificationManagerImpl val$notificationManager;
  final PHScheduleListener val$listener;

  PHLocalBridgeDelegator$11(PHLocalBridgeDelegator delegator, PHBridgeImpl bridge, PHSchedule schedule, PHNotificationManagerImpl notificationManager, PHScheduleListener listener)
  {
    this$0 = delegator;
    val$bridge = bridge;
    val$schedule = schedule;
    val$notificationManager = notificationManager;
    val$listener = listener;
  }

  public void run()
  {
    try
    {
      // Same target order as schedule creation: light, then group, then scene. With none set,
      // command stays null.
      String owner = this.this$0.getOwner(this.val$bridge, this.val$schedule);
      String command = null;
      if (this.val$schedule.getLightIdentifier() != null) {
        command = this.this$0.buildScheduleCommand(owner).append("lights/").append(this.val$schedule.getLightIdentifier()).append("/state").toString();
      } else if (this.val$schedule.getGroupIdentifier() != null) {
        command = this.this$0.buildScheduleCommand(owner).append("groups/").append(this.val$schedule.getGroupIdentifier()).append("/action").toString();
      } else if (this.val$schedule.getSceneIdentifier() != null) {
        // Scene schedules without a group target group 0 (all lights).
        if (this.val$schedule.getGroupIdentifier() != null) {
          command = this.this$0.buildScheduleCommand(owner).append("groups/").append(this.val$schedule.getGroupIdentifier()).append("/action").toString();
        } else {
          command = this.this$0.buildScheduleCommand(owner).append("groups/").append("0").append("/action").toString();
        }
      }
      // The update packet uses the same "PUT" action method and bridge time zone as the create
      // packet.
      Object packetJson = PHBridgeVersionManager.getInstance().getSchedulesSerializer().updateSchedulePacket(this.val$schedule, command, "PUT", this.val$bridge.getResourceCache().getBridgeConfiguration().getTimeZone());
      String packet = packetJson == null ? null : packetJson.toString();
      if (packet == null)
      {
        if (this.val$notificationManager != null) {
          this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 44, "Input parameter can't be null");
        }
      }
      else
      {
        // The schedule must already carry its bridge identifier, such as the one set when it was
        // created.
        String scheduleAddress = this.this$0.buildHttpAddress().append("schedules/").append(this.val$schedule.getIdentifier()).toString();
        String response = this.this$0.getConnectionObject().putData(packet, scheduleAddress);
        if (response == null)
        {
          if (this.val$notificationManager != null) {
            this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 46, null);
          }
        }
        else
        {
          PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
          // Only the first bridge error is reported, and the local cache is left unchanged on any
          // error.
          List errors = parser.parseError(response);
          if (errors.size() != 0)
          {
            PHHueError error = (PHHueError)errors.get(0);
            if (this.val$notificationManager != null) {
              this.val$notificationManager.notifyBridgeAPIError(this.val$listener, error.getCode(), error.getMessage());
            }
          }
          else
          {
            Map results = parser.parseSuccess(response);
            // The parsed success map is applied to the local cache before the cache-updated and
            // success notifications are sent, in that order.
            this.this$0.doLocalScheduleUpdate(this.val$schedule, this.val$bridge, results);
            if (this.val$notificationManager != null) {
              this.val$notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.val$bridge);
            }
            if (this.val$notificationManager != null) {
              this.val$notificationManager.notifyBridgeAPISuccess(this.val$listener);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any exception, including one from the packet or the time zone lookup, is reported as code
      // 42.
      if (this.val$notificationManager != null) {
        this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 42, e != null ? e.getMessage() : null);
      }
    }
  }
}
