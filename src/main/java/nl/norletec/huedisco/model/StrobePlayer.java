/*
 * Points Player at StrobePlayerService and, on a real stop, asks for disco to follow.
 */
package nl.norletec.huedisco.model;

import nl.norletec.huedisco.services.StrobePlayerService.StrobePlayerService;

/** Runs the strobe through StrobePlayerService; stopping it may start disco. */
public class StrobePlayer extends Player {

    public StrobePlayer(PlayerManager playerManager, String name) {
        super(playerManager, name);
    }

    @Override
    protected Class serviceClass() {
        return StrobePlayerService.class;
    }

    @Override
    public void setPlaying(boolean playing) {
        // Read before the base call, which updates the state, so a repeated false does not count
        // as a stop.
        boolean stops = isPlaying() && !playing;
        super.setPlaying(playing);
        // Runs after the service-stop intent has been sent.
        if (stops) startDiscoAfterStop();
    }
}
