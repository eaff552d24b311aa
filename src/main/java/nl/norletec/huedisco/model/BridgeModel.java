/*
 * Keeps the bridge address and username in static fields shared app-wide and builds REST URLs from
 * them; updateBridgeModel must run before getLightStateUrl yields a usable address.
 */
package nl.norletec.huedisco.model;

import android.util.Log;

public class BridgeModel {

    /**
     * JSON state body that switches a light on and sets its alert to select.
     */
    public final static String COMMANDBLINK = "{\"on\":true, \"alert\":\"select\" }";
    public static String userUrl = "http://";
    public static String ip = "";
    public static String username = "";

    public static void updateBridgeModel (String ip, String username) {
        BridgeModel.ip = ip;
        BridgeModel.username = username;
        BridgeModel.userUrl = "http://"+BridgeModel.ip+"/api/" + BridgeModel.username;
        Log.v("BridgeModel", BridgeModel.userUrl);
    }

    public static String getLightStateUrl (String lightId) {
        return BridgeModel.userUrl + "/lights/" + lightId + "/state";
    }


}
