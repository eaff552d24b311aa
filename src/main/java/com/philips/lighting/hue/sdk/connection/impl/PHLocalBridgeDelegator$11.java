/*
 * Updates an existing schedule on a bridge from a background thread. run builds the same target
 * command as schedule creation, checking light, then group, then scene. It asks the serializer for
 * an update packet and PUTs it to schedules/ followed by the schedule's identifier. Each failure
 * is reported once through the notification manager. On success the parsed success map is applied
 * to the local schedule cache, and then cache listeners and the caller's listener are notified.
 */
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

class PHLocalBridgeDelegator$11 extends Thread
{
  final PHLocalBridgeDelegator delegator;
  final PHBridgeImpl bridge;
  final PHSchedule schedule;
  final PHNotificationManagerImpl notificationManager;
  final PHScheduleListener listener;

  PHLocalBridgeDelegator$11(PHLocalBridgeDelegator delegator, PHBridgeImpl bridge, PHSchedule schedule, PHNotificationManagerImpl notificationManager, PHScheduleListener listener)
  {
    this.delegator = delegator;
    this.bridge = bridge;
    this.schedule = schedule;
    this.notificationManager = notificationManager;
    this.listener = listener;
  }

  public void run()
  {
    // Building the owner and command sits inside the try here, so exceptions from those steps are
    // also reported as code 42.
    try
    {
      String owner = this.delegator.getOwner(this.bridge, this.schedule);
      String command = null;
      if (this.schedule.getLightIdentifier() != null) {
        command = this.delegator.buildScheduleCommand(owner).append("lights/").append(this.schedule.getLightIdentifier()).append("/state").toString();
      } else if (this.schedule.getGroupIdentifier() != null) {
        command = this.delegator.buildScheduleCommand(owner).append("groups/").append(this.schedule.getGroupIdentifier()).append("/action").toString();
      } else if (this.schedule.getSceneIdentifier() != null) {
        // Scene schedules without a group target group 0 (all lights).
        if (this.schedule.getGroupIdentifier() != null) {
          command = this.delegator.buildScheduleCommand(owner).append("groups/").append(this.schedule.getGroupIdentifier()).append("/action").toString();
        } else {
          command = this.delegator.buildScheduleCommand(owner).append("groups/").append("0").append("/action").toString();
        }
      }
      // updateSchedulePacket may return null; a null packet is reported as code 44 and nothing is
      // sent.
      Object packetJson = PHBridgeVersionManager.getInstance().getSchedulesSerializer().updateSchedulePacket(this.schedule, command, "PUT", this.bridge.getResourceCache().getBridgeConfiguration().getTimeZone());
      String packet = packetJson == null ? null : packetJson.toString();
      if (packet == null)
      {
        if (this.notificationManager != null) {
          this.notificationManager.notifyBridgeAPIError(this.listener, 44, "Input parameter can't be null");
        }
      }
      else
      {
        // The schedule's identifier picks the resource, e.g. identifier "3" gives schedules/3.
        String scheduleAddress = this.delegator.buildHttpAddress().append("schedules/").append(this.schedule.getIdentifier()).toString();
        // A PUT to the single schedule, where creation POSTs to the collection.
        String response = this.delegator.getConnectionObject().putData(packet, scheduleAddress);
        if (response == null)
        {
          if (this.notificationManager != null) {
            // A null response is reported as code 46 with no message.
            this.notificationManager.notifyBridgeAPIError(this.listener, 46, null);
          }
        }
        else
        {
          PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
          List errors = parser.parseError(response);
          // Only the first parsed error is passed on.
          if (errors.size() != 0)
          {
            PHHueError error = (PHHueError)errors.get(0);
            if (this.notificationManager != null) {
              this.notificationManager.notifyBridgeAPIError(this.listener, error.getCode(), error.getMessage());
            }
          }
          else
          {
            Map results = parser.parseSuccess(response);
            // The parsed success map is handed to doLocalScheduleUpdate along with the schedule.
            this.delegator.doLocalScheduleUpdate(this.schedule, this.bridge, results);
            if (this.notificationManager != null) {
              this.notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.bridge);
            }
            if (this.notificationManager != null) {
              // Update ends with notifyBridgeAPISuccess rather than a schedule-created callback.
              this.notificationManager.notifyBridgeAPISuccess(this.listener);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      if (this.notificationManager != null) {
        // Any exception is reported as code 42 with its message.
        this.notificationManager.notifyBridgeAPIError(this.listener, 42, e != null ? e.getMessage() : null);
      }
    }
  }
}
