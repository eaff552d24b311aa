// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.notification.impl;

import com.philips.lighting.hue.listener.PHBridgeAPIListener;
import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.listener.PHScheduleListener;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHSchedule;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands results to the SDK listeners and to the listener of each call, on the calling (background)
 * thread. A null call listener is skipped.
 */
public class PHNotificationManagerImpl {
    private final List<PHSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private volatile boolean searchRunning;

    public void registerSDKListener(PHSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void unregisterSDKListener(PHSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void clear() {
        sdkListeners.clear();
        searchRunning = false;
    }

    public void notifyBridgeAPIError(PHBridgeAPIListener listener, int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    public void notifyBridgeAPISuccess(PHBridgeAPIListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void notifyBridgeAPIStateUpdate(PHBridgeAPIListener listener, Map<String, String> successes, List<PHHueError> errors) {
        if (listener != null) {
            listener.onStateUpdate(successes, errors);
        }
    }

    public void notifyScheduleCreated(PHScheduleListener listener, PHSchedule schedule) {
        if (listener != null) {
            listener.onCreated(schedule);
        }
    }

    /** Lights found so far by a new-light search; finished ends the search. */
    public void notifyLightHeaders(PHLightListener listener, List<PHBridgeResource> lights, boolean finished) {
        if (finished) {
            searchRunning = false;
        }
        if (listener != null) {
            if (!lights.isEmpty()) {
                listener.onReceivingLights(lights);
            }
            if (finished) {
                listener.onSearchComplete();
            }
        }
    }

    public boolean isSearchRunning() {
        return searchRunning;
    }

    public void setSearchRunning(boolean searchRunning) {
        this.searchRunning = searchRunning;
    }

    public void notifyCacheUpdated(int type, PHBridge bridge) {
        notifyCacheUpdated(Collections.singletonList(type), bridge);
    }

    public void notifyCacheUpdated(List<Integer> types, PHBridge bridge) {
        for (PHSDKListener l : sdkListeners) {
            l.onCacheUpdated(types, bridge);
        }
    }

    public void notifyAccessPointsFound(List<PHAccessPoint> accessPoints) {
        for (PHSDKListener l : sdkListeners) {
            l.onAccessPointsFound(accessPoints);
        }
    }

    public void notifyBridgeConnected(PHBridge bridge, String username) {
        for (PHSDKListener l : sdkListeners) {
            l.onBridgeConnected(bridge, username);
        }
    }

    public void notifyAuthenticationRequired(PHAccessPoint accessPoint) {
        for (PHSDKListener l : sdkListeners) {
            l.onAuthenticationRequired(accessPoint);
        }
    }

    public void notifyConnectionResumed(PHBridge bridge) {
        for (PHSDKListener l : sdkListeners) {
            l.onConnectionResumed(bridge);
        }
    }

    public void notifyConnectionLost(PHAccessPoint accessPoint) {
        for (PHSDKListener l : sdkListeners) {
            l.onConnectionLost(accessPoint);
        }
    }

    public void notifySDKError(int code, String message) {
        for (PHSDKListener l : sdkListeners) {
            l.onError(code, message);
        }
    }
}
