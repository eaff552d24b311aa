// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.bridge.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.listener.PHSceneListener;
import com.philips.lighting.hue.listener.PHScheduleListener;
import com.philips.lighting.hue.sdk.connection.impl.PHLocalBridgeDelegator;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeConfiguration;
import com.philips.lighting.model.PHBridgeResourcesCache;
import com.philips.lighting.model.PHScene;
import com.philips.lighting.model.PHSchedule;

/** A bridge reached at an address with a username; its calls go through its delegator. */
public class PHBridgeImpl implements PHBridge {
    private final String ipAddress;
    private final String username;
    private final PHBridgeResourcesCache cache = new PHBridgeResourcesCache();
    private final PHLocalBridgeDelegator delegator;

    public PHBridgeImpl(String ipAddress, String username, PHNotificationManagerImpl notificationManager) {
        this.ipAddress = ipAddress;
        this.username = username;
        this.delegator = new PHLocalBridgeDelegator(ipAddress, username, notificationManager);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public PHBridgeResourcesCache getResourceCache() {
        return cache;
    }

    @Override
    public void findNewLights(PHLightListener listener) {
        delegator.findNewLights(listener);
    }

    @Override
    public void createSchedule(PHSchedule schedule, PHScheduleListener listener) {
        delegator.createSchedule(this, schedule, listener);
    }

    @Override
    public void updateSchedule(PHSchedule schedule, PHScheduleListener listener) {
        delegator.updateSchedule(this, schedule, listener);
    }

    @Override
    public void removeSchedule(String scheduleIdentifier, PHScheduleListener listener) {
        delegator.removeSchedule(this, scheduleIdentifier, listener);
    }

    @Override
    public void saveScene(PHScene scene, PHSceneListener listener) {
        boolean isModify = scene.getSceneIdentifier() != null && cache.getScenes().containsKey(scene.getSceneIdentifier());
        delegator.saveScene(this, scene, isModify, listener);
    }

    @Override
    public void updateBridgeConfigurations(PHBridgeConfiguration configuration, PHBridgeConfigurationListener listener) {
        delegator.updateBridgeConfiguration(this, configuration, listener);
    }

    @Override
    public void updateSoftware(PHBridgeConfigurationListener listener) {
        delegator.updateSoftware(this, listener);
    }
}
