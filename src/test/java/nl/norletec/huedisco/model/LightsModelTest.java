/*
 * Checks LightsModel against a bridge cache built by hand with lights 1, 2 and 3. The result is
 * read from the sticky AllLightsEvent the model posts, and the tests also depend on the saved
 * order and selection in the model's preferences.
 */
package nl.norletec.huedisco.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.philips.lighting.model.PHBridgeResourcesCache;
import com.philips.lighting.model.PHLight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.lights.AllLightsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LightsModel's rules: saved order and selection applied to the bridge's lights; the players' next light. */
@RunWith(RobolectricTestRunner.class)
public class LightsModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new cache, loads it into the model and returns the lights of the latest
     * sticky AllLightsEvent, so the model must post that event during loadLightsFromBridge.
     */
    private List<BulbDataRow> load(LightsModel model) {
        PHBridgeResourcesCache cache = new PHBridgeResourcesCache();
        for (String id : new String[]{"1", "2", "3"}) {
            cache.getLights().put(id, new PHLight(id, "L" + id, "LCT001", "1"));
        }
        model.loadLightsFromBridge(cache);
        return EventBus.getDefault().getStickyEvent(AllLightsEvent.class).getLights();
    }

    @Test
    public void savedOrderGoesFirstAndUnknownIdsAreSkipped() {
        // The saved order 3,9,1 names a light 9 that the bridge lacks, and only light 2 is stored
        // as active.
        context.getSharedPreferences(LightsModel.LIGHTS_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(LightsModelData.BULBORDER, "3,9,1").putString("activeLights", "2").commit();
        LightsModel model = new LightsModel(context);
        List<String> order = new ArrayList<>();
        for (BulbDataRow row : load(model)) order.add(row.index + (row.selected ? "*" : ""));
        // Lights 3 and 1 keep their saved order and 9 is dropped. Light 2, absent from the saved
        // order, comes last and is the only one marked selected.
        assertEquals(Arrays.asList("3", "1", "2*"), order);
        model.destroy();
    }

    @Test
    public void randomUniqueLightIsNeverThePreviousOne() {
        LightsModel model = new LightsModel(context); // lights 1, 2 and 3 start active
        String light = model.getRandomUniqueLight("");
        for (int i = 0; i < 30; i++) {
            String next = model.getRandomUniqueLight(light);
            assertNotEquals(light, next);
            light = next;
        }
        // Select none leaves no light to pick: the fallback "1", not a crash.
        load(model);
        // After loading, deselecting every light leaves nothing to pick, and getRandomUniqueLight
        // then answers 1.
        model.selectAllState(false);
        assertEquals("1", model.getRandomUniqueLight(light));
        model.destroy();
    }
}
