// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.PHSchedule;

public interface PHScheduleListener extends PHBridgeAPIListener {
    void onCreated(PHSchedule schedule);
}
