/*
 * Turns bridge model id strings into display names using a fixed table filled once in the
 * constructor. Ids that are not in the table fall back to the generic name "Bulb".
 */
package nl.norletec.huedisco.model;

import java.util.HashMap;
import java.util.Map;

public class HueBulbModelTypes {

    // Maps Hue model ids to readable model names
    private Map<String, String> map;

    /**
     * Several ids share one display name, so for example both LCT001 and LCT007 give "Hue Bulb
     * A19". Nothing changes the table after construction.
     */
    public HueBulbModelTypes() {
        map = new HashMap<>();
        map.put("LCT001", "Hue Bulb A19");
        map.put("LCT007", "Hue Bulb A19");

        map.put("LCT002", "Hue Spot BR30");
        map.put("LCT003", "Hue Spot GU10");

        map.put("LST001", "Hue LightStrips");

        map.put("LLC010", "Hue Living Colors Iris");
        map.put("LLC011", "Hue Living Colors Bloom");
        map.put("LLC012", "Hue Living Colors Bloom");
        map.put("LLC006", "Hue Living Colors Gen3 Iris");
        map.put("LLC007", "Hue Living Colors Gen3 Bloom, Aura");
        map.put("LLC013", "Hue Disney Living Colors");

        map.put("LWB004", "Hue A19 Lux");
        map.put("LWB006", "Hue A19 Lux");
        map.put("LWB007", "Hue A19 Lux");

        map.put("LLM001", "Hue Color Light Module");
        map.put("LLM010", "Hue Color Temperature Module");
        map.put("LLM011", "Hue Color Temperature Module");
        map.put("LLM012", "Hue Color Temperature Module");

        map.put("LLC020", "Hue Go");
        map.put("LST002", "Hue LightStrips Plus");
        map.put("HBL001", "Hue Beyond Table");
        map.put("HBL002", "Hue Beyond Pendant");
        map.put("HBL003", "Hue Beyond Ceiling");
        map.put("HEL001", "Hue Entity Table");
        map.put("HEL002", "Hue Entity Pendant");

        map.put("HIL001", "Hue Impulse Table");
        map.put("HIL002", "Hue Impulse Pendant");
        map.put("HML001", "Hue Phoenix Centerpiece");
        map.put("HML002", "Hue Phoenix Ceiling");
        map.put("HML003", "Hue Phoenix Pendant");
        map.put("HML007", "Hue Phoenix Downlight");
    }

    /**
     * Returns the table entry for modelId, or "Bulb" when there is no entry or it is empty. A null
     * id also gives "Bulb", because HashMap finds no entry for a null key here. For example
     * "LLC020" gives "Hue Go", while an unlisted id such as "ABC123" gives "Bulb".
     */
    public String getReadableModelType(String modelId) {
        String name = map.get(modelId);

        if (name == null || name.equals("")) return "Bulb";

        return name;
    }

}
