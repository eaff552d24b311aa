package nl.norletec.huedisco.services.tasks;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.lights.AllLightsEvent;
import nl.norletec.huedisco.model.BridgeModel;
import nl.norletec.huedisco.model.BulbDataRow;

/** Turns every light of the bridge on with its default colour. */
public class LightsOnTask implements Runnable {

    @Override
    public void run() {
        AllLightsEvent lights = EventBus.getDefault().getStickyEvent(AllLightsEvent.class);
        if (lights == null) return;
        for (BulbDataRow row : lights.getLights()) {
            App.getInstance().httpClient.sendJson(BridgeModel.getLightStateUrl(row.index), row.defaultColorCommand);
        }
    }
}
