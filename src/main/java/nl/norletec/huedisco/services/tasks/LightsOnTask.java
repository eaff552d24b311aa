package nl.norletec.huedisco.services.tasks;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.lights.AllLightsEvent;
import nl.norletec.huedisco.model.BridgeModel;
import nl.norletec.huedisco.model.BulbDataRow;
import nl.norletec.huedisco.model.Player;

/** Turns every light of the bridge on with its default colour. */
public class LightsOnTask implements Runnable {

    /** Created as a player is stopped for all lights on: disco must not start after that stop. */
    public LightsOnTask() {
        Player.cancelAutoStart();
    }

    @Override
    public void run() {
        AllLightsEvent lights = EventBus.getDefault().getStickyEvent(AllLightsEvent.class);
        if (lights == null) return;
        for (BulbDataRow row : lights.getLights()) {
            App.getInstance().httpClient.sendJson(BridgeModel.getLightStateUrl(row.index), row.defaultColorCommand);
        }
    }
}
