// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.listener.PHSceneListener;
import com.philips.lighting.hue.listener.PHScheduleListener;

/** A connected bridge. Each call runs on its own thread and answers its listener. */
public interface PHBridge {
    PHBridgeResourcesCache getResourceCache();

    /** Starts a new-light search and reports the lights found until it ends. */
    void findNewLights(PHLightListener listener);

    void createSchedule(PHSchedule schedule, PHScheduleListener listener);

    /** The schedule must carry its bridge identifier. */
    void updateSchedule(PHSchedule schedule, PHScheduleListener listener);

    void removeSchedule(String scheduleIdentifier, PHScheduleListener listener);

    /** Creates the scene, or modifies it when the cache already holds its identifier. */
    void saveScene(PHScene scene, PHSceneListener listener);

    void updateBridgeConfigurations(PHBridgeConfiguration configuration, PHBridgeConfigurationListener listener);

    /** Installs the bridge's pending software update, then checks its status. */
    void updateSoftware(PHBridgeConfigurationListener listener);
}
