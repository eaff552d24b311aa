// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.connection.impl.PHHueHttpConnection;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's entry point: bridge search, push-link authentication, connect, heartbeat (a periodic
 * full read that refreshes the cache) and the selected bridge. Results reach the registered
 * PHSDKListeners on background threads.
 */
public class PHHueSDK {
    /** The one setting the bridge search reads: "host:port" of the bridge. */
    public static final String BRIDGE_ADDRESS_PROPERTY = "hue.bridge.address";
    /** Push-link tries, one a second, before error 1158. */
    static final int PUSHLINK_TRIES = 30;

    private static PHHueSDK instance;
    private static final ScheduledExecutorService HEARTBEAT = Executors.newScheduledThreadPool(1, r -> {
        Thread t = new Thread(r, "PHHeartbeat");
        t.setDaemon(true);
        return t;
    });

    private final PHNotificationManagerImpl notificationManager = new PHNotificationManagerImpl();
    private final PHBridgeSearchManager searchManager = new PHBridgeSearchManager(this);
    private final PHHueHttpConnection connection = new PHHueHttpConnection();
    private final List<PHAccessPoint> accessPointsFound = new ArrayList<>();
    private final List<PHAccessPoint> disconnectedAccessPoints = new ArrayList<>();
    private final Map<String, Long> lastHeartbeat = new ConcurrentHashMap<>();
    private final Map<String, PHBridgeImpl> connectedBridges = new ConcurrentHashMap<>();
    private final Map<String, ScheduledFuture<?>> heartbeats = new ConcurrentHashMap<>();
    /** Per address and cache part, the JSON last read, so a heartbeat reports only what changed. */
    private final Map<String, String> lastRead = new ConcurrentHashMap<>();
    private final Map<String, Boolean> lost = new ConcurrentHashMap<>();
    private volatile PHBridge selectedBridge;
    /** Each push-link run ends when a newer one starts or the SDK is destroyed. */
    private volatile int pushlinkRun;
    private String appName;
    private String deviceName;

    public static synchronized PHHueSDK getInstance() {
        if (instance == null) {
            instance = new PHHueSDK();
        }
        return instance;
    }

    public static PHHueSDK create() {
        return getInstance();
    }

    /** Drops all state: heartbeats, push-link, connected and selected bridges, listeners. */
    public void destroySDK() {
        disableAllHeartbeat();
        pushlinkRun++;
        connectedBridges.clear();
        selectedBridge = null;
        accessPointsFound.clear();
        disconnectedAccessPoints.clear();
        lastHeartbeat.clear();
        notificationManager.clear();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public PHNotificationManagerImpl getNotificationManager() {
        return notificationManager;
    }

    /** Service 1 is the bridge search manager. */
    public Object getSDKService(byte service) {
        return service == 1 ? searchManager : null;
    }

    public List<PHAccessPoint> getAccessPointsFound() {
        return accessPointsFound;
    }

    public List<PHAccessPoint> getDisconnectedAccessPoint() {
        return disconnectedAccessPoints;
    }

    public Map<String, Long> getLastHeartbeat() {
        return lastHeartbeat;
    }

    public PHBridge getSelectedBridge() {
        return selectedBridge;
    }

    public void setSelectedBridge(PHBridge bridge) {
        selectedBridge = bridge;
    }

    public boolean isAccessPointConnected(PHAccessPoint accessPoint) {
        return connectedBridges.containsKey(accessPoint.getIpAddress());
    }

    /**
     * Reads the bridge's full state with the access point's username: a known user connects
     * (onBridgeConnected), an unknown or missing one needs push-link (onAuthenticationRequired),
     * no answer is error 46.
     */
    public void connect(final PHAccessPoint accessPoint) {
        background(() -> connectNow(accessPoint), "PHConnect");
    }

    private void connectNow(PHAccessPoint accessPoint) {
        String ip = accessPoint.getIpAddress();
        String user = accessPoint.getUsername();
        if (user == null || user.isEmpty()) {
            notificationManager.notifyAuthenticationRequired(accessPoint);
            return;
        }
        String response = connection.getData("http://" + ip + "/api/" + user);
        try {
            if (response == null) {
                notificationManager.notifySDKError(46, "Bridge not responding");
                return;
            }
            List<PHHueError> errors = PHCLIPParserBase.getInstance().parseError(response);
            if (!errors.isEmpty()) {
                if (errors.get(0).getCode() == 1) {
                    notificationManager.notifyAuthenticationRequired(accessPoint);
                } else {
                    notificationManager.notifySDKError(errors.get(0).getCode(), errors.get(0).getMessage());
                }
                return;
            }
            PHBridgeImpl bridge = new PHBridgeImpl(ip, user, notificationManager);
            PHCLIPParserBase.getInstance().fillCache(bridge.getResourceCache(), new JSONObject(response), ip);
            connectedBridges.put(ip, bridge);
            notificationManager.notifyBridgeConnected(bridge, user);
        } catch (Exception e) {
            notificationManager.notifySDKError(46, "Unsupported response from bridge");
        }
    }

    /**
     * Asks the bridge for a new user once a second: each "link button not pressed" is error 101;
     * a new user connects; after PUSHLINK_TRIES tries, error 1158.
     */
    public void startPushlinkAuthentication(final PHAccessPoint accessPoint) {
        final int run = ++pushlinkRun;
        background(() -> {
            try {
                String body = new JSONObject().put("devicetype", appName + "#" + deviceName).toString();
                for (int i = 0; i < PUSHLINK_TRIES && pushlinkRun == run; i++) {
                    String response = connection.postData(body, "http://" + accessPoint.getIpAddress() + "/api");
                    if (response == null) {
                        notificationManager.notifySDKError(46, "Bridge not responding");
                        return;
                    }
                    List<PHHueError> errors = PHCLIPParserBase.getInstance().parseError(response);
                    if (errors.isEmpty()) {
                        accessPoint.setUsername(PHCLIPParserBase.getInstance().parseSuccess(response).get("username"));
                        connectNow(accessPoint);
                        return;
                    }
                    notificationManager.notifySDKError(errors.get(0).getCode(), errors.get(0).getMessage());
                    Thread.sleep(1000L);
                }
                if (pushlinkRun == run) {
                    notificationManager.notifySDKError(1158, "Authentication failed: the bridge's link button was not pressed");
                }
            } catch (Exception e) {
                notificationManager.notifySDKError(42, e.getMessage());
            }
        }, "PHPushlink");
    }

    /** Every intervalMs, reads the bridge's full state into its cache. */
    public void enableHeartbeat(PHBridge bridge, long intervalMs) {
        final PHBridgeImpl impl = (PHBridgeImpl) bridge;
        disableHeartbeat(bridge);
        heartbeats.put(impl.getIpAddress(), HEARTBEAT.scheduleWithFixedDelay(() -> heartbeat(impl), intervalMs, intervalMs, TimeUnit.MILLISECONDS));
    }

    /**
     * A lost bridge is onConnectionLost once; its next answer is onConnectionResumed. Cache parts
     * that changed are named in onCacheUpdated.
     */
    private void heartbeat(PHBridgeImpl bridge) {
        String ip = bridge.getIpAddress();
        try {
            String response = connection.getData("http://" + ip + "/api/" + bridge.getUsername());
            if (response == null || !PHCLIPParserBase.getInstance().parseError(response).isEmpty()) {
                if (lost.put(ip, true) == null) {
                    PHAccessPoint accessPoint = new PHAccessPoint();
                    accessPoint.setIpAddress(ip);
                    accessPoint.setUsername(bridge.getUsername());
                    notificationManager.notifyConnectionLost(accessPoint);
                }
                return;
            }
            JSONObject full = new JSONObject(response);
            List<Integer> changed = new ArrayList<>();
            changed(ip, full, "lights", PHMessageType.LIGHTS_CACHE_UPDATED, changed);
            changed(ip, full, "config", PHMessageType.BRIDGE_CONFIGURATION_CACHE_UPDATED, changed);
            changed(ip, full, "schedules", PHMessageType.SCHEDULES_CACHE_UPDATED, changed);
            changed(ip, full, "scenes", PHMessageType.SCENE_CACHE_UPDATED, changed);
            PHCLIPParserBase.getInstance().fillCache(bridge.getResourceCache(), full, ip);
            if (!changed.isEmpty()) {
                notificationManager.notifyCacheUpdated(changed, bridge);
            }
            if (lost.remove(ip) != null) {
                notificationManager.notifyConnectionResumed(bridge);
            }
        } catch (Exception e) {
            notificationManager.notifySDKError(42, e.getMessage());
        }
    }

    private void changed(String ip, JSONObject full, String part, Integer type, List<Integer> changed) {
        String json = String.valueOf(full.opt(part));
        if (!json.equals(lastRead.put(ip + "/" + part, json))) {
            changed.add(type);
        }
    }

    public void disableHeartbeat(PHBridge bridge) {
        ScheduledFuture<?> beat = heartbeats.remove(((PHBridgeImpl) bridge).getIpAddress());
        if (beat != null) {
            beat.cancel(false);
        }
    }

    public void disableAllHeartbeat() {
        for (ScheduledFuture<?> beat : heartbeats.values()) {
            beat.cancel(false);
        }
        heartbeats.clear();
        lastRead.clear();
        lost.clear();
    }

    public void disconnect(PHBridge bridge) {
        disableHeartbeat(bridge);
        connectedBridges.remove(((PHBridgeImpl) bridge).getIpAddress());
        if (selectedBridge == bridge) {
            selectedBridge = null;
        }
    }

    private static void background(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}
