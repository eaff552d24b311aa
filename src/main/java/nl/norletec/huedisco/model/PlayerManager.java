/*
 * Owns the four players (strobe, disco, mood, bpm), keyed by their tag constants, and switches
 * between them. togglePlayer remembers the last player it handled in previousPlayer and pauses
 * that one before starting a different one. After each change it posts a PlayerStateEvent carrying
 * every player's playing flag. Turning all lights off or on first stops the remembered player,
 * then schedules delayed LightsOffTask or LightsOnTask runs.
 */
package nl.norletec.huedisco.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.player.PlayerStateEvent;
import nl.norletec.huedisco.services.tasks.LightsOffTask;
import nl.norletec.huedisco.services.tasks.LightsOnTask;

public class PlayerManager {

    private static final String TAG = "PlayerManager";
    // Player tags
    public static final String DISCO_PLAYER = "discoPlayer";
    public static final String STROBE_PLAYER = "strobePlayer";
    public static final String MOOD_PLAYER = "moodPlayer";
    public static final String BPM_PLAYER = "bpmPlayer";


    /**
     * Raw map from player tag to Player. All four players are created in the constructor and
     * looked up by the public tag constants.
     */
    private Map playerMap = new HashMap();
    /**
     * The last player passed to togglePlayer, null until the first toggle. Only this player is
     * paused when another one starts or when all lights are switched.
     */
    private Player previousPlayer;

    public PlayerManager() {

        playerMap.put(STROBE_PLAYER, new StrobePlayer(this, STROBE_PLAYER));
        playerMap.put(DISCO_PLAYER, new DiscoPlayer(this, DISCO_PLAYER));
        playerMap.put(MOOD_PLAYER, new MoodPlayer(this, MOOD_PLAYER));
        playerMap.put(BPM_PLAYER, new BpmPlayer(this, BPM_PLAYER));
    }

    private PlayerStateEvent getStateEvent() {
        // The arguments go in the order disco, strobe, mood, bpm.
        return new PlayerStateEvent(((Player) playerMap.get(DISCO_PLAYER)).isPlaying(), ((Player) playerMap.get(STROBE_PLAYER)).isPlaying(), ((Player) playerMap.get(MOOD_PLAYER)).isPlaying(), ((Player) playerMap.get(BPM_PLAYER)).isPlaying());
    }

    private void firePlayerStateChangedEvent() {
        EventBus.getDefault().post(getStateEvent());
    }


    //$requestedPlayerName can be STROBE_PLAYER,DISCO_PLAYER, BPM_PLAYER, MOOD_PLAYER
    public void togglePlayer(String requestedPlayerName) {
        Player requestedPlayer = (Player) playerMap.get(requestedPlayerName);

        // The light controller is reset on every call, even for an unknown name.
        App.getInstance().lightController.reset();

        // An unknown name only logs and re-posts the current state.
        if (requestedPlayer == null) {

            Log.e(TAG, "unknown player");
            firePlayerStateChangedEvent();
        } else if (previousPlayer != null && requestedPlayer.equals(previousPlayer)) {
            // The requested player is the previous player, let it toggle itself

            requestedPlayer.toggle();
            // Same player as last time, so it toggles itself. Assigning previousPlayer leaves the
            // reference unchanged.
            previousPlayer = requestedPlayer;

            firePlayerStateChangedEvent();
        } else if (!requestedPlayer.isPlaying()) {
            // A different player that is stopped: the previous player is paused first, then this
            // one starts and becomes previousPlayer.
            Log.v(TAG, "currentPlayer.isPlaying()==false");
            if (previousPlayer != null) previousPlayer.setPlaying(false); //pause the previous player
            requestedPlayer.setPlaying(true); //start playing the current player

            previousPlayer = requestedPlayer;
            firePlayerStateChangedEvent();
        } else {
            // A different player that is already playing, for example started outside
            // togglePlayer, is stopped instead and still becomes previousPlayer.
            Log.v(TAG, "currentPlayer.isPlaying()==true");
            requestedPlayer.setPlaying(false);
            previousPlayer = requestedPlayer;

            firePlayerStateChangedEvent();
        }
    }

    /**
     * Stops the remembered player, posts the state and resets the light controller. It then queues
     * three LightsOffTask runs on the main looper at 600, 1200 and 2000 ms (600*3 + 600/3).
     */
    public void turnAllLightsOff() {
        Log.v("TURNOFF", "TURNOFF ALL LIGHTS");
        if (previousPlayer != null) previousPlayer.setPlaying(false);
        firePlayerStateChangedEvent();
        App.getInstance().lightController.reset();

        //Do it 3 times with $delayMillis delay to ensure that all lights go off
        int delayMillis = 600;
        (new Handler(Looper.getMainLooper())).postDelayed(new LightsOffTask(), delayMillis);
        (new Handler(Looper.getMainLooper())).postDelayed(new LightsOffTask(), delayMillis * 2);
        (new Handler(Looper.getMainLooper())).postDelayed(new LightsOffTask(), delayMillis * 3 + delayMillis / 3);
    }

    public void turnAllLightsOn() {
        if (previousPlayer != null) previousPlayer.setPlaying(false);
        firePlayerStateChangedEvent();

        // Queues two LightsOnTask runs at 600 and 1200 ms. The no-argument Handler uses the
        // calling thread's looper, so the calling thread needs one. Unlike turnAllLightsOff, this
        // does not reset the light controller.
        int delayMillis = 600;
        //Do it 2 times with $delayMillis delay to ensure that all lights go on
        (new Handler()).postDelayed(new LightsOnTask(), delayMillis);
        (new Handler()).postDelayed(new LightsOnTask(), delayMillis * 2);
    }

    // Publishes the current player state
    public void activityStartedFireStateEvent() {
        firePlayerStateChangedEvent();
    }


    // Stops the specified player and publishes the new player state
    public void requestStopAction(String playerName) {
        // The null check lets an unknown name still post the current state.
        if (playerMap.get(playerName) != null) {
            // If statement to make sure the player really does exist
            ((Player) playerMap.get(playerName)).setPlaying(false);
        }

        firePlayerStateChangedEvent();
    }

    /**
     * Toggles the previous player if it is still playing
     */
    public void stopCurrentPlayer() {
        // Goes through togglePlayer with the same player, which takes the same-player branch so
        // the player toggles itself.
        if (previousPlayer != null && previousPlayer.isPlaying()) {
            togglePlayer(previousPlayer.name);
        }
    }


    /**
     * Forces the player to stopped, then toggles it. If it is previousPlayer, its own toggle runs
     * from the stopped state. Otherwise the previous player is paused and this one is started. Two
     * state events are posted.
     */
    public void startPlayer(String playerName) {
        requestStopAction(playerName);
        togglePlayer(playerName);
    }

    /**
     * previousPlayer is left as it was, even when it is the player being stopped.
     */
    public void stopPlayer(String playerName) {
        requestStopAction(playerName);
    }

}
