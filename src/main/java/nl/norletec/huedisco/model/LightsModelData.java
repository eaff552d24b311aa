/*
 * Shared state for LightsModel: the active light ids, all bulb rows, and the key under which the
 * bulb order is stored.
 */
package nl.norletec.huedisco.model;

import java.util.ArrayList;

public class LightsModelData {
    public volatile ArrayList<String> activeLights = new ArrayList<>();
    public volatile ArrayList<BulbDataRow> allLights = new ArrayList<>();

    public static final String BULBORDER = "BULBORDER";
}
