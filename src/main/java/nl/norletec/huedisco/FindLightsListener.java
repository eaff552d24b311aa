/*
 * Turns the SDK's light-search callbacks into short messages on the bridge screen: the names of
 * newly found lights, completion of the search, and failures with their message. onSuccess and
 * onStateUpdate show nothing.
 */
package nl.norletec.huedisco;

import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHHueError;

import java.util.List;
import java.util.Map;

/**
 * Reports the bridge's search for new lights on the bridge screen. The SDK calls it from its own
 * thread; BridgeActivity.showMessage posts to the UI thread.
 */
public class FindLightsListener implements PHLightListener {
    private final BridgeActivity activity;

    public FindLightsListener(BridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivingLights(List<PHBridgeResource> lights) {
        StringBuilder names = new StringBuilder();
        for (PHBridgeResource light : lights) {
            // The separator goes before every name but the first. For example, two lights A and B
            // give "Found 2 new light(s): A, B".
            names.append(names.length() > 0 ? ", " : "").append(light.getName());
        }
        activity.showMessage("Found " + lights.size() + " new light(s): " + names);
    }

    @Override
    public void onSearchComplete() {
        activity.showMessage("Search for new lights complete");
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int code, String message) {
        // Only the message is shown, not the error code.
        activity.showMessage("Search for new lights failed: " + message);
    }

    @Override
    public void onStateUpdate(Map<String, String> successAttribute, List<PHHueError> errorAttribute) {
    }
}
