package nl.norletec.huedisco.services.tasks;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.lights.AllLightsEvent;
import nl.norletec.huedisco.model.BulbDataRow;
import nl.norletec.huedisco.model.Player;

/** Turns every light of the bridge off. */
public class LightsOffTask implements Runnable {

    /** Created as a player is stopped for all lights off: disco must not start after that stop. */
    public LightsOffTask() {
        Player.cancelAutoStart();
    }

    @Override
    public void run() {
        AllLightsEvent lights = EventBus.getDefault().getStickyEvent(AllLightsEvent.class);
        if (lights == null) return;
        for (BulbDataRow row : lights.getLights()) {
            App.getInstance().lightController.setOff(row.index, 4);
        }
    }
}
