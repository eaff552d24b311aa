/*
 * Creates or modifies a scene on a bridge from a background thread. The serializer's
 * isVersion2Scene flag and isModify together choose the request: a new version 2 scene is POSTed
 * to scenes/, and every other case is PUT to scenes/ plus the scene identifier. On success the
 * local scene cache is updated and cache listeners are notified. The caller's listener then gets
 * the parsed success map together with the empty error list. Failures are reported once through
 * notifyBridgeAPIError.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHSceneListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHScene;

import java.util.List;
import java.util.Map;

class PHLocalBridgeDelegator$16 extends Thread
{
  final PHLocalBridgeDelegator delegator;
  /**
   * True modifies an existing scene, false creates one; it picks the address, the method and the
   * packet form in run.
   */
  final boolean isModify;
  final PHScene scene;
  final PHNotificationManagerImpl notificationManager;
  final PHSceneListener listener;
  final PHBridgeImpl bridge;

  PHLocalBridgeDelegator$16(PHLocalBridgeDelegator delegator, boolean isModify, PHScene scene, PHNotificationManagerImpl notificationManager, PHSceneListener listener, PHBridgeImpl bridge)
  {
    this.delegator = delegator;
    this.isModify = isModify;
    this.scene = scene;
    this.notificationManager = notificationManager;
    this.listener = listener;
    this.bridge = bridge;
  }

  public void run()
  {
    try
    {
      PHHueHttpConnection connection = this.delegator.getConnectionObject();
      PHBridgeVersionManager versionManager = PHBridgeVersionManager.getInstance();
      // The flag comes from the serializer chosen by the version manager, not from the scene
      // itself.
      boolean version2Scene = versionManager.getScenesSerializer().isVersion2Scene();
      String sceneAddress = null;
      // Version 2 scenes are created with POST on the collection; everything else is PUT on the scene id.
      if ((!version2Scene) || (this.isModify))
      {
        // For example, modifying scene "abc" goes to scenes/abc; creating a scene that is not
        // version 2 also addresses it by identifier.
        sceneAddress = this.delegator.buildHttpAddress().append("scenes/").append(this.scene.getSceneIdentifier()).toString();
      }
      else
      {
        sceneAddress = this.delegator.buildHttpAddress().append("scenes/").toString();
      }
      String packet = versionManager.getScenesSerializer().createScenePacket(this.scene, this.isModify).toString();
      String response = null;
      // This test must stay the mirror of the address test above; changing only one would POST to
      // a single scene or PUT to the collection.
      if ((version2Scene) && (!this.isModify)) {
        response = connection.postData(packet, sceneAddress);
      } else {
        response = connection.putData(packet, sceneAddress);
      }
      if (response == null)
      {
        if (this.notificationManager != null) {
          // A null response is reported as code 46, here with a message.
          this.notificationManager.notifyBridgeAPIError(this.listener, 46, "Unsupported Response from Bridge");
        }
      }
      else
      {
        PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
        List errors = parser.parseError(response);
        if (errors.size() != 0)
        {
          // Only the first parsed error is passed on.
          PHHueError error = (PHHueError)errors.get(0);
          if (this.notificationManager != null) {
            this.notificationManager.notifyBridgeAPIError(this.listener, error.getCode(), error.getMessage());
          }
        }
        else
        {
          // The cache is updated before parseSuccess runs, so an exception from parsing is
          // reported as code 42 after the cache has already changed.
          this.delegator.doLocalSceneUpdate(this.scene, this.bridge);
          if (this.notificationManager != null) {
            this.notificationManager.notifyCacheUpdated(PHMessageType.SCENE_CACHE_UPDATED.intValue(), this.bridge);
          }
          Map successes = parser.parseSuccess(response);
          if (this.notificationManager != null) {
            // errors is empty at this point and is passed on as the state update's error list.
            this.notificationManager.notifyBridgeAPIStateUpdate(this.listener, successes, errors);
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
