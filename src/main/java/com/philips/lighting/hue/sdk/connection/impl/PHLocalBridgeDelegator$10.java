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
 * Creates a schedule on the bridge on its own thread. Results go through the notification manager,
 * which may be null and is checked before every call.
 */
class PHLocalBridgeDelegator$10 extends Thread
{
  final PHLocalBridgeDelegator this$0;
  final PHBridgeImpl val$bridge;
  final PHSchedule val$schedule;
  final PHNotificationManagerImpl val$notificationManager;
  final PHScheduleListener val$listener;

  PHLocalBridgeDelegator$10(PHLocalBridgeDelegator delegator, PHBridgeImpl bridge, PHSchedule schedule, PHNotificationManagerImpl notificationManager, PHScheduleListener listener)
  {
    this$0 = delegator;
    val$bridge = bridge;
    val$schedule = schedule;
    val$notificationManager = notificationManager;
    val$listener = listener;
  }

  public void run()
  {
    // The command target is chosen in order: light, then group, then scene. If none is set,
    // command stays null and is handed to the serializer as is.
    String owner = this.this$0.getOwner(this.val$bridge, this.val$schedule);
    String command = null;
    StringBuilder commandBuilder;
    if (this.val$schedule.getLightIdentifier() != null)
    {
      commandBuilder = this.this$0.buildScheduleCommand(owner).append("lights/").append(this.val$schedule.getLightIdentifier()).append("/state");
      command = commandBuilder.toString();
    }
    else if (this.val$schedule.getGroupIdentifier() != null)
    {
      commandBuilder = this.this$0.buildScheduleCommand(owner).append("groups/").append(this.val$schedule.getGroupIdentifier()).append("/action");
      command = commandBuilder.toString();
    }
    else if (this.val$schedule.getSceneIdentifier() != null)
    {
      // Scene schedules without a group target group 0 (all lights).
      if (this.val$schedule.getGroupIdentifier() != null) {
        command = this.this$0.buildScheduleCommand(owner).append("groups/").append(this.val$schedule.getGroupIdentifier()).append("/action").toString();
      } else {
        command = this.this$0.buildScheduleCommand(owner).append("groups/").append("0").append("/action").toString();
      }
    }
    try
    {
      // The packet carries the command, the "PUT" method the schedule will run, and the bridge's
      // configured time zone. If any of these lookups throws, the catch below reports code 42.
      String packet = PHBridgeVersionManager.getInstance().getSchedulesSerializer().createSchedulePacket(this.val$schedule, command, "PUT", this.val$bridge.getResourceCache().getBridgeConfiguration().getTimeZone()).toString();
      String schedulesAddress = this.this$0.buildHttpAddress().append("schedules/").toString();
      // New schedules are POSTed to the collection. A null response is reported as code 46 with no
      // message.
      String response = this.this$0.getConnectionObject().postData(packet, schedulesAddress);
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
          // The success id is a path, and its last segment becomes the identifier. For example,
          // "/schedules/3" gives "3". A missing id is reported as code 52.
          String id = (String)results.get("id");
          if (id == null)
          {
            if (this.val$notificationManager != null) {
              this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 52, "Unable to parse response");
            }
          }
          else
          {
            String[] idParts = id.split("/");
            String identifier = idParts[(idParts.length - 1)];
            this.val$schedule.setIdentifier(identifier);
            // The local cache is updated before any notification, so listeners see the new
            // schedule already cached.
            this.this$0.doLocalScheduleCreated(this.val$schedule, this.val$bridge);
            if (this.val$notificationManager != null) {
              this.val$notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.val$bridge);
            }
            if (this.val$notificationManager != null) {
              this.val$notificationManager.notifyScheduleCreated(this.val$listener, this.val$schedule);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Exceptions from building the command, the packet or the request are all reported as code
      // 42 with their message.
      if (this.val$notificationManager != null) {
        this.val$notificationManager.notifyBridgeAPIError(this.val$listener, 42, e != null ? e.getMessage() : null);
      }
    }
  }
}
