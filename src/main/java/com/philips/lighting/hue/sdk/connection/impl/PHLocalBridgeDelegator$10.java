/*
 * Creates a schedule on a bridge from a background thread. run builds the address of the command
 * the schedule will carry out from its light, group or scene target, checked in that order. It
 * serialises the schedule with the bridge configuration's time zone and POSTs it to the schedules
 * collection. On success the identifier returned by the bridge is stored on the schedule and the
 * local cache is updated. Cache listeners and the caller's listener are then told; each failure
 * path ends in a single notifyBridgeAPIError call.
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

class PHLocalBridgeDelegator$10 extends Thread
{
  final PHLocalBridgeDelegator delegator;
  final PHBridgeImpl bridge;
  final PHSchedule schedule;
  /**
   * May be null; every notification below checks it first, so results are dropped when it is
   * absent.
   */
  final PHNotificationManagerImpl notificationManager;
  final PHScheduleListener listener;

  PHLocalBridgeDelegator$10(PHLocalBridgeDelegator delegator, PHBridgeImpl bridge, PHSchedule schedule, PHNotificationManagerImpl notificationManager, PHScheduleListener listener)
  {
    this.delegator = delegator;
    this.bridge = bridge;
    this.schedule = schedule;
    this.notificationManager = notificationManager;
    this.listener = listener;
  }

  public void run()
  {
    // The owner is handed to buildScheduleCommand, which starts each command address.
    String owner = this.delegator.getOwner(this.bridge, this.schedule);
    String command = null;
    // A light target wins over a group, and a group over a scene; if none is set, command stays
    // null and goes to the serializer as it is.
    if (this.schedule.getLightIdentifier() != null)
    {
      command = this.delegator.buildScheduleCommand(owner).append("lights/").append(this.schedule.getLightIdentifier()).append("/state").toString();
    }
    else if (this.schedule.getGroupIdentifier() != null)
    {
      command = this.delegator.buildScheduleCommand(owner).append("groups/").append(this.schedule.getGroupIdentifier()).append("/action").toString();
    }
    else if (this.schedule.getSceneIdentifier() != null)
    {
      // Scene schedules without a group target group 0 (all lights).
      if (this.schedule.getGroupIdentifier() != null) {
        command = this.delegator.buildScheduleCommand(owner).append("groups/").append(this.schedule.getGroupIdentifier()).append("/action").toString();
      } else {
        command = this.delegator.buildScheduleCommand(owner).append("groups/").append("0").append("/action").toString();
      }
    }
    try
    {
      // The packet's inner command uses method PUT, while the schedule itself is created by the
      // POST below; a null cache or configuration raises an exception that is reported as code 42.
      String packet = PHBridgeVersionManager.getInstance().getSchedulesSerializer().createSchedulePacket(this.schedule, command, "PUT", this.bridge.getResourceCache().getBridgeConfiguration().getTimeZone()).toString();
      String schedulesAddress = this.delegator.buildHttpAddress().append("schedules/").toString();
      String response = this.delegator.getConnectionObject().postData(packet, schedulesAddress);
      // A null response is reported as code 46 with no message.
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
        // Only the first parsed error is passed on to the listener.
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
          // The success map's id entry holds the new schedule's path; a missing entry is reported
          // as code 52.
          String id = (String)results.get("id");
          if (id == null)
          {
            if (this.notificationManager != null) {
              this.notificationManager.notifyBridgeAPIError(this.listener, 52, "Unable to parse response");
            }
          }
          else
          {
            String[] idParts = id.split("/");
            // Keeps the text after the last slash, e.g. "/schedules/3" splits into "",
            // "schedules", "3" and gives "3"; an id without a slash is used whole.
            String identifier = idParts[(idParts.length - 1)];
            this.schedule.setIdentifier(identifier);
            // The identifier is set first, so doLocalScheduleCreated receives a schedule that
            // already carries it.
            this.delegator.doLocalScheduleCreated(this.schedule, this.bridge);
            if (this.notificationManager != null) {
              // Cache listeners are told before the caller's listener gets notifyScheduleCreated.
              this.notificationManager.notifyCacheUpdated(PHMessageType.SCHEDULES_CACHE_UPDATED.intValue(), this.bridge);
            }
            if (this.notificationManager != null) {
              this.notificationManager.notifyScheduleCreated(this.listener, this.schedule);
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
