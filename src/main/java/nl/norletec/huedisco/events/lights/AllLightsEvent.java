package nl.norletec.huedisco.events.lights;

import java.util.ArrayList;

import nl.norletec.huedisco.model.BulbDataRow;

/**
 * The bulb rows loaded from the bridge, in the user's order (posted sticky by LightsModel). The
 * list is the model's own, so the bulb list edits the order the model saves.
 */
public class AllLightsEvent {
    private final ArrayList<BulbDataRow> lights;

    public AllLightsEvent(ArrayList<BulbDataRow> lights) {
        this.lights = lights;
    }

    public ArrayList<BulbDataRow> getLights() {
        return lights;
    }
}
