/*
 * Carries the bridge's scene list as given, storing the reference without a copy, so receivers see
 * the same list object the poster built.
 */
package nl.norletec.huedisco.events.scenes;

import com.philips.lighting.model.PHScene;

import java.util.List;

/**
 * The bridge's scenes, from its resource cache.
 */
public class ScenesLoadedEvent {
    private final List<PHScene> scenes;

    public ScenesLoadedEvent(List<PHScene> scenes) {
        this.scenes = scenes;
    }

    public List<PHScene> getScenes() {
        return scenes;
    }
}
