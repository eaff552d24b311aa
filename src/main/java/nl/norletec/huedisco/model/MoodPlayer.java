/*
 * Binds the generic Player start and stop logic to MoodPlayerService; setPlaying is inherited
 * unchanged, so stopping mood schedules no disco auto-start.
 */
package nl.norletec.huedisco.model;

import nl.norletec.huedisco.services.MoodPlayerService.MoodPlayerService;

/** Runs the mood show through MoodPlayerService. */
public class MoodPlayer extends Player {

    public MoodPlayer(PlayerManager playerManager, String name) {
        super(playerManager, name);
    }

    @Override
    protected Class serviceClass() {
        return MoodPlayerService.class;
    }
}
