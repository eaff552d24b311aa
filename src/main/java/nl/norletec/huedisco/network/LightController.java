package nl.norletec.huedisco.network;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.model.BridgeModel;

/**
 * The one path the players send light states through. Per light only the newest state waits to be
 * sent, so a slow bridge gets the latest colour instead of a backlog; reset() drops what waits.
 * The lights model's on/off map holds what each light was last told, so "on" is only sent when a
 * light is marked off.
 */
public class LightController {

    private final HueHttpClient client;
    private final Map<String, String> pending = new HashMap<>();

    public LightController(HueHttpClient client) {
        this.client = client;
    }

    /** Colour as hue 0..65535, saturation 0..254 and brightness 1..254; transition in 100 ms steps. */
    public void setState(String lightId, int hue, int sat, int bri, int transitionTime) {
        send(lightId, "\"hue\":" + Math.max(0, Math.min(65535, hue))
                + ",\"sat\":" + Math.max(0, Math.min(254, sat))
                + ",\"bri\":" + Math.max(1, Math.min(254, bri))
                + ",\"transitiontime\":" + Math.max(0, transitionTime));
    }

    /** An RGB colour, its saturation capped at satMax. */
    public void setColor(String lightId, int color, int satMax, int bri, int transitionTime) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        setState(lightId, Math.round(hsv[0] / 360f * 65535), Math.min(satMax, Math.round(hsv[1] * 254)), bri, transitionTime);
    }

    public void setOff(String lightId, int transitionTime) {
        send(lightId, "\"on\":false,\"transitiontime\":" + transitionTime);
    }

    private void send(final String lightId, String state) {
        synchronized (pending) {
            if (pending.put(lightId, state) != null) return;
        }
        client.execute(new Runnable() {
            @Override
            public void run() {
                String state;
                synchronized (pending) {
                    state = pending.remove(lightId);
                }
                if (state == null) return;
                boolean on = !state.startsWith("\"on\":false");
                Map onMap = App.getInstance().getLightSelection().getMapLightIsOn();
                synchronized (onMap) {
                    if (on && !Boolean.TRUE.equals(onMap.get(lightId))) state = "\"on\":true," + state;
                    onMap.put(lightId, on);
                }
                client.put(BridgeModel.getLightStateUrl(lightId), "{" + state + "}");
            }
        });
    }

    /** Drops the states not yet sent and marks every light off. */
    public void reset() {
        synchronized (pending) {
            pending.clear();
        }
        Map onMap = App.getInstance().getLightSelection().getMapLightIsOn();
        synchronized (onMap) {
            App.getInstance().getLightSelection().resetLightOnOffMap();
        }
    }
}
