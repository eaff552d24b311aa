package nl.norletec.huedisco.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeResourcesCache;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.scenes.ScenesLoadedEvent;

/**
 * Keeps the light list and the scenes in step with the selected bridge's cache, which the SDK's
 * heartbeat refreshes, and tells the user when the connection to the bridge is lost.
 */
public class HueBridgeConnector {
    private static final String TAG = "HueBridgeConnector";
    /** The one listener registered with the SDK; a newer connector replaces it. */
    private static PHSDKListener registered;

    private final Activity activity;

    private final PHSDKListener listener = new PHSDKListener() {
        @Override
        public void onAccessPointsFound(List<PHAccessPoint> accessPoints) {
        }

        @Override
        public void onCacheUpdated(final List<Integer> types, final PHBridge bridge) {
            // The lists' handlers (onEvent) update their views, so the events go out on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (types.contains(PHMessageType.LIGHTS_CACHE_UPDATED)) {
                        App.getInstance().loadCachedLights(bridge.getResourceCache());
                    }
                    if (types.contains(PHMessageType.SCENE_CACHE_UPDATED)) {
                        postScenes(bridge.getResourceCache());
                    }
                }
            });
        }

        @Override
        public void onBridgeConnected(PHBridge bridge, String username) {
        }

        @Override
        public void onAuthenticationRequired(PHAccessPoint accessPoint) {
        }

        @Override
        public void onConnectionResumed(PHBridge bridge) {
        }

        @Override
        public void onConnectionLost(PHAccessPoint accessPoint) {
            Log.w(TAG, "Connection lost: " + accessPoint.getIpAddress());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Connection to the Hue bridge lost", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            Log.w(TAG, "onError " + code + ": " + message);
        }

        @Override
        public void onParsingErrors(List parsingErrors) {
        }
    };

    public HueBridgeConnector(Activity activity) {
        this.activity = activity;
    }

    /** Listens to the SDK and loads the scenes the cache holds now. */
    public void start() {
        PHHueSDK sdk = PHHueSDK.getInstance();
        synchronized (HueBridgeConnector.class) {
            if (registered != null) {
                sdk.getNotificationManager().unregisterSDKListener(registered);
            }
            registered = listener;
            sdk.getNotificationManager().registerSDKListener(listener);
        }
        PHBridge bridge = sdk.getSelectedBridge();
        if (bridge != null) {
            postScenes(bridge.getResourceCache());
        }
    }

    private static void postScenes(PHBridgeResourcesCache cache) {
        EventBus.getDefault().postSticky(new ScenesLoadedEvent(new ArrayList<>(cache.getAllScenes())));
    }
}
