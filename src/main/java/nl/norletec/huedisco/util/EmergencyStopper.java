/*
 * Stops the disco, strobe, mood and BPM players in turn through the PlayerManager. It then calls
 * Player.cancelAutoStart and finally resets the light controller.
 */
package nl.norletec.huedisco.util;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.model.Player;
import nl.norletec.huedisco.model.PlayerManager;

/** Stops every player and its service at once, without starting disco afterwards. */
public class EmergencyStopper {

    public static void stop() {
        PlayerManager playerManager = App.getInstance().getPlayerManager();
        for (String name : new String[]{PlayerManager.DISCO_PLAYER, PlayerManager.STROBE_PLAYER, PlayerManager.MOOD_PLAYER, PlayerManager.BPM_PLAYER}) {
            playerManager.stopPlayer(name);
        }
        Player.cancelAutoStart();
        App.getInstance().lightController.reset();
    }
}
