// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.listener.PHSceneListener;
import com.philips.lighting.hue.listener.PHScheduleListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.hue.sdk.util.PHHueCountTimer;
import com.philips.lighting.model.PHBridgeConfiguration;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHScene;
import com.philips.lighting.model.PHSchedule;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Runs one bridge's calls, each on its own thread (the PHLocalBridgeDelegator$N classes), and keeps
 * the local cache in step. Holds no inner or anonymous classes: their class names would clash with
 * the top-level PHLocalBridgeDelegator$N classes.
 */
public class PHLocalBridgeDelegator {
    /** The new-light search runs at most this many polls. */
    static final int LIGHT_SEARCH_POLLS = 30;
    /** The software update status check runs at most this many tries. */
    static final int SOFTWARE_UPDATE_TRIES = 10;

    private final String ipAddress;
    private final String username;
    private final PHNotificationManagerImpl notificationManager;
    private final PHHueHttpConnection connection = new PHHueHttpConnection();
    volatile PHHueCountTimer timer = new PHHueCountTimer(0, null);
    volatile PHHueCountTimer softwareUpdateTimer = new PHHueCountTimer(0, null);

    public PHLocalBridgeDelegator(String ipAddress, String username, PHNotificationManagerImpl notificationManager) {
        this.ipAddress = ipAddress;
        this.username = username;
        this.notificationManager = notificationManager;
    }

    /** "http://<address>/api/<username>/". */
    StringBuilder buildHttpAddress() {
        return new StringBuilder("http://").append(ipAddress).append("/api/").append(username).append('/');
    }

    /** The address a schedule's command runs on, inside the bridge: "/api/<owner>/". */
    StringBuilder buildScheduleCommand(String owner) {
        return new StringBuilder("/api/").append(owner).append('/');
    }

    /** Schedules run their command as the bridge user that created them. */
    String getOwner(PHBridgeImpl bridge, PHSchedule schedule) {
        return username;
    }

    public PHHueHttpConnection getConnectionObject() {
        return connection;
    }

    void doLocalScheduleCreated(PHSchedule schedule, PHBridgeImpl bridge) {
        bridge.getResourceCache().getSchedules().put(schedule.getIdentifier(), schedule);
    }

    void doLocalScheduleUpdate(PHSchedule schedule, PHBridgeImpl bridge, Map results) {
        bridge.getResourceCache().getSchedules().put(schedule.getIdentifier(), schedule);
    }

    void doLocalScheduleRemove(String scheduleIdentifier, PHBridgeImpl bridge) {
        bridge.getResourceCache().getSchedules().remove(scheduleIdentifier);
    }

    /** A new version 2 scene has no identifier until the bridge's next read fills the cache. */
    void doLocalSceneUpdate(PHScene scene, PHBridgeImpl bridge) {
        if (scene.getSceneIdentifier() != null) {
            bridge.getResourceCache().getScenes().put(scene.getSceneIdentifier(), scene);
        }
    }

    private static void start(Thread thread) {
        thread.setDaemon(true);
        thread.start();
    }

    public void findNewLights(PHLightListener listener) {
        start(new PHLocalBridgeDelegator$1(this, notificationManager, listener));
    }

    public void createSchedule(PHBridgeImpl bridge, PHSchedule schedule, PHScheduleListener listener) {
        start(new PHLocalBridgeDelegator$10(this, bridge, schedule, notificationManager, listener));
    }

    public void updateSchedule(PHBridgeImpl bridge, PHSchedule schedule, PHScheduleListener listener) {
        start(new PHLocalBridgeDelegator$11(this, bridge, schedule, notificationManager, listener));
    }

    public void removeSchedule(PHBridgeImpl bridge, String scheduleIdentifier, PHScheduleListener listener) {
        start(new PHLocalBridgeDelegator$12(this, scheduleIdentifier, notificationManager, listener, bridge));
    }

    public void saveScene(PHBridgeImpl bridge, PHScene scene, boolean isModify, PHSceneListener listener) {
        start(new PHLocalBridgeDelegator$16(this, isModify, scene, notificationManager, listener, bridge));
    }

    public void updateBridgeConfiguration(PHBridgeImpl bridge, PHBridgeConfiguration configuration, PHBridgeConfigurationListener listener) {
        try {
            putConfiguration(PHCLIPParserBase.getInstance().serializeConfiguration(configuration),
                    new PHLocalBridgeDelegator$15(this, notificationManager, listener));
        } catch (Exception e) {
            notificationManager.notifyBridgeAPIError(listener, 42, e.getMessage());
        }
    }

    /** Asks the bridge to install its pending update (updatestate 3); $13 then checks the status. */
    public void updateSoftware(PHBridgeImpl bridge, PHBridgeConfigurationListener listener) {
        try {
            putConfiguration(new JSONObject().put("swupdate", new JSONObject().put("updatestate", 3)),
                    new PHLocalBridgeDelegator$13(this, notificationManager, listener, bridge));
        } catch (Exception e) {
            notificationManager.notifyBridgeAPIError(listener, 42, e.getMessage());
        }
    }

    /** Reads the configuration now, and again every 30 s while that fails ($14, $14$1). */
    public void getSoftwareUpdateStatus(PHBridgeConfigurationListener listener, PHBridgeImpl bridge) {
        softwareUpdateTimer.cancel();
        softwareUpdateTimer = new PHHueCountTimer(SOFTWARE_UPDATE_TRIES, new PHLocalBridgeDelegator$14(this, notificationManager, listener, bridge));
        softwareUpdateTimer.restart(0L);
    }

    /** Ends the status check: the configuration is cached, the listener hears success. */
    void softwareUpdateRemoveNotify(PHBridgeConfigurationListener listener, PHBridgeImpl bridge) {
        softwareUpdateTimer.cancel();
        notificationManager.notifyCacheUpdated(PHMessageType.BRIDGE_CONFIGURATION_CACHE_UPDATED.intValue(), bridge);
        notificationManager.notifyBridgeAPISuccess(listener);
    }

    /** Reads the configuration into the cache on the calling thread; answers onReceivingConfiguration or onError. */
    void getBridgeConfiguration(PHBridgeImpl bridge, PHBridgeConfigurationListener listener) {
        try {
            String response = connection.getData(buildHttpAddress().append("config").toString());
            if (response == null) {
                listener.onError(46, "Bridge not responding");
                return;
            }
            List<PHHueError> errors = PHCLIPParserBase.getInstance().parseError(response);
            if (!errors.isEmpty()) {
                listener.onError(errors.get(0).getCode(), errors.get(0).getMessage());
                return;
            }
            PHBridgeConfiguration configuration = PHCLIPParserBase.getInstance().parseConfiguration(new JSONObject(response), ipAddress);
            bridge.getResourceCache().setBridgeConfiguration(configuration);
            listener.onReceivingConfiguration(configuration);
        } catch (Exception e) {
            listener.onError(42, e.getMessage());
        }
    }

    /** PUT config on a new thread; the listener gets onStateUpdate with the answer, or onError. */
    private void putConfiguration(JSONObject packet, PHBridgeConfigurationListener listener) {
        final String body = packet.toString();
        start(new Thread(() -> {
            try {
                String response = connection.putData(body, buildHttpAddress().append("config").toString());
                if (response == null) {
                    listener.onError(46, "Bridge not responding");
                } else {
                    PHCLIPParserBase parser = PHCLIPParserBase.getInstance();
                    listener.onStateUpdate(parser.parseSuccess(response), parser.parseError(response));
                }
            } catch (Exception e) {
                listener.onError(42, e.getMessage());
            }
        }));
    }
}
