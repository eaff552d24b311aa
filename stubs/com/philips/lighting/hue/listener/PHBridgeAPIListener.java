// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.PHHueError;

import java.util.List;
import java.util.Map;

/** Outcome of one bridge call. */
public interface PHBridgeAPIListener {
    void onSuccess();

    void onError(int code, String message);

    void onStateUpdate(Map<String, String> successes, List<PHHueError> errors);
}
