package nl.norletec.huedisco.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.philips.lighting.model.PHBridgeResourcesCache;
import com.philips.lighting.model.PHLight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.lights.AllLightsEvent;
import nl.norletec.huedisco.events.lights.LightsClearedEvent;
import nl.norletec.huedisco.events.lights.ListActionEvent;
import nl.norletec.huedisco.utils.BulbRowFactory;

/**
 * Holds the bulb rows, the selected (active) light ids and the user's bulb order. The ids and
 * order are persisted in SharedPreferences, and the order follows ListActionEvent.
 */
public class LightsModel {


    /**
     * This model holds the model for the lightbulb list, activeLights and allLights
     */

    private LightsModelData data = new LightsModelData();


    // A map to keep track of which light is on
    private Random randomGenerator = new Random();
    /**
     * Light index to Boolean on/off. After each bridge load every known light is set to false.
     * Entries are never removed.
     */
    private volatile Map mapLightIsOn = new HashMap();

    public static final String LIGHTS_PREFERENCES = "HueDiscoLightsModel2";
    private final SharedPreferences lightsPrefs;

    /**
     * Comma-joined light indexes in the user's display order. Empty means bridge order.
     */
    private volatile String bulbsOrderString = "";

    private final String delimiter = ",";

    public LightsModel(Context context) {
        this.lightsPrefs = context.getSharedPreferences(LIGHTS_PREFERENCES, Context.MODE_PRIVATE);
        // Registered so drag reordering is tracked; destroy() must be called to unregister.
        EventBus.getDefault().register(this);

        load();
    }

    /**
     * load settings
     */
    public void load() {

        // With no saved value, lights "1", "2" and "3" start active.
        String activeLightsString = lightsPrefs.getString("activeLights", "1,2,3");

        bulbsOrderString = lightsPrefs.getString(LightsModelData.BULBORDER, "");

        // TextUtils.split gives an empty array for an empty string, so an empty saved value means
        // no active lights. For example, "1,4" gives ["1","4"].
        setActiveLights(new ArrayList<String>(Arrays.asList(TextUtils.split(activeLightsString, delimiter))));
    }

    private synchronized void setActiveLights(ArrayList<String> activeLights) {
        data.activeLights = activeLights;
    }

    public void save() {
        final SharedPreferences.Editor editor = lightsPrefs.edit();

        editor.putString("activeLights", TextUtils.join(delimiter, data.activeLights));
        editor.putString(LightsModelData.BULBORDER, bulbsOrderString);

        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    // load list from bridge

    public synchronized void loadLightsFromBridge(PHBridgeResourcesCache cache) {
        // Get all bulbs from bridge and add them to an arraylist
        ArrayList<BulbDataRow> listItems = new ArrayList<BulbDataRow>();

        List<PHLight> allLights = cache.getAllLights();
        for (int i = 0; i < allLights.size(); i++) {

            Log.v("versionNumber", allLights.get(i).getVersionNumber());
            Log.v("getModelNumber", allLights.get(i).getModelNumber());

            // A row starts selected when its identifier is in the saved active list.
            listItems.add(BulbRowFactory.createRow(allLights.get(i), data.activeLights.contains(allLights.get(i).getIdentifier())));
        }

        data.allLights = listItems;

        // Runs after allLights is replaced, so every newly loaded light gets an off entry.
        resetLightOnOffMap();

        // The order is applied before posting, so subscribers receive rows in saved order. The
        // sticky post also reaches later subscribers.
        setBulbOrder();

        EventBus.getDefault().postSticky(new AllLightsEvent(data.allLights));
    }

    /**
     * Moves rows named in bulbsOrderString to the front, in that order. Unknown ids are skipped.
     * Unnamed rows keep bridge order at the end. Example: order "3,1" with bridge rows 1,2,3 gives
     * 3,1,2.
     */
    private synchronized void setBulbOrder() {
        // Reorder all lights

        ArrayList<String> idArray = new ArrayList<String>(Arrays.asList(TextUtils.split(bulbsOrderString, delimiter)));
        ArrayList<BulbDataRow> cloneAllRows = (ArrayList<BulbDataRow>) data.allLights.clone();
        ArrayList<BulbDataRow> tmpArrListNew = new ArrayList<>();

        for (int i = 0; i < idArray.size(); i++) {
            String tmpString = idArray.get(i);
            int indexFound = -1;
            // Each row is removed once placed, so a repeated id in the order string cannot place a
            // row twice.
            for (int m = 0; m < cloneAllRows.size(); m++) {
                if (tmpString.equals(cloneAllRows.get(m).index)) {
                    indexFound = m;
                }
            }
            // Ids with no matching row leave no gap.
            if (indexFound != -1) tmpArrListNew.add(cloneAllRows.remove(indexFound));
        }

        tmpArrListNew.addAll(cloneAllRows);

        data.allLights = tmpArrListNew;
    }

    // This sets the state of all the bulbs, checked or not
    public synchronized void selectAllState(boolean state) {
        System.out.println("Setting state to:" + state);

        for (int i = 0; i < data.allLights.size(); i++) {
            data.allLights.get(i).selected = state;
        }

        updateSelectionList();

        EventBus.getDefault().post(new LightsClearedEvent());
    }

    /**
     * when the users has finished selection bulbs, this function is called to fill the active light list
     */
    public synchronized void updateSelectionList() {
        // Update the array List with new information

        ArrayList<String> tmpList = new ArrayList<String>();

        for (int i = 0; i < data.allLights.size(); i++) {
            if (data.allLights.get(i).selected) tmpList.add(data.allLights.get(i).index);
        }

        setActiveLights(tmpList);
    }

    public void deletePrefs() {
        // load() then restores the defaults: "1,2,3" active and bridge order. Row selected flags
        // stay as they are until the next bridge load.
        lightsPrefs.edit().clear().commit();
        load();
    }

    //GETTERS && SETTERS

    public synchronized ArrayList getActiveLights() {
        // Returns the held list itself, so callers see later changes to it.
        return data.activeLights;
    }

    // Get all checked lights
    public synchronized ArrayList getActiveLightsDataRows() {
        ArrayList<BulbDataRow> tmpData = new ArrayList<BulbDataRow>();

        for (int i = 0; i < data.allLights.size(); i++) {
            if (data.allLights.get(i).selected) tmpData.add(data.allLights.get(i));
        }

        return tmpData;
    }

    public synchronized ArrayList getRandomizedActiveLights() {
        // Copied before shuffling so the stored active list keeps its order.
        ArrayList<String> lightsList = new ArrayList<String>(this.data.activeLights);
        Collections.shuffle(lightsList, new Random(System.nanoTime()));

        return lightsList;
    }

    // Gives a random selection of active lights
    public synchronized ArrayList getRandomizedActiveLightsCount(int count) {
        ArrayList<BulbDataRow> activeBulbs = new ArrayList<BulbDataRow>(getActiveLightsDataRows());
        Collections.shuffle(activeBulbs, new Random(System.nanoTime()));

        ArrayList<BulbDataRow> tmpArrListNew = new ArrayList<BulbDataRow>();
        // A count above the number of selected rows is capped. Zero or negative gives an empty
        // list.
        if (count > activeBulbs.size()) count = activeBulbs.size();
        for (int i = 0; i < count; i++) {
            tmpArrListNew.add(activeBulbs.get(i));
        }

        return tmpArrListNew;
    }

    // gets a random light out of the list of active bulbs
    public synchronized String getRandomLight() {
        int size = 0;

        // Returned when no lights are active.
        String activeLightNumber = "-1";

        if (data.activeLights != null && data.activeLights.size() > 0) {
            size = data.activeLights.size();

            int rand = randomGenerator.nextInt(size);

            activeLightNumber = data.activeLights.get(rand);
        }

        return activeLightNumber;
    }

    // Gets a random unique light out of active lights list (so it will not get the same light as the one we provide in the argument)
    public synchronized String getRandomUniqueLight(String prevNumber) {
        // A null or empty list gives "1". With exactly one active light that light is returned,
        // even when it equals prevNumber.
        if (data.activeLights == null || data.activeLights.isEmpty()) {
            return "1";
        }

        String activeLightNumber;

        if (data.activeLights.size() > 1) {
            int rand;
            activeLightNumber = prevNumber;

            while (TextUtils.equals(activeLightNumber, prevNumber)) {

                rand = randomGenerator.nextInt(data.activeLights.size());

                activeLightNumber = data.activeLights.get(rand);
            }
        } else {
            activeLightNumber = data.activeLights.get(0);
        }

        return activeLightNumber;
    }

    public synchronized Map getMapLightIsOn() {
        return mapLightIsOn;
    }

    public void resetLightOnOffMap() {
        // Mark every light as off in the {$lightIndex, $turnedOnBoolean} map

        for (int i = 0; i < data.allLights.size(); i++) {
            mapLightIsOn.put(data.allLights.get(i).index, false);
        }
    }

    //Events
    public void onEvent(ListActionEvent e) {
        if (e.getAction().equals("movedItem")) {

            String[] idArray = new String[data.allLights.size()];
            for (int i = 0; i < data.allLights.size(); i++) {
                idArray[i] = data.allLights.get(i).index;
            }

            bulbsOrderString = TextUtils.join(delimiter, idArray);
        }
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}
