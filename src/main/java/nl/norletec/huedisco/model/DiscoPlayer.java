/*
 * Binds the generic Player start and stop logic to DiscoPlayerService; setPlaying is inherited
 * unchanged, so stopping disco never schedules an auto-start.
 */
package nl.norletec.huedisco.model;

import nl.norletec.huedisco.services.DiscoPlayerService.DiscoPlayerService;

/** Runs the disco show through DiscoPlayerService. */
public class DiscoPlayer extends Player {

    public DiscoPlayer(PlayerManager playerManager, String name) {
        super(playerManager, name);
    }

    @Override
    protected Class serviceClass() {
        return DiscoPlayerService.class;
    }
}
