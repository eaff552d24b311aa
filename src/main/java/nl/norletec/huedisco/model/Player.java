package nl.norletec.huedisco.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.event.disco.DiscoToggleEvent;

/**
 * A player: playing or not, and a service that does the playing. setPlaying starts the service
 * with SERVICESTART or stops it with SERVICESTOP, each only when the state changes.
 */
public abstract class Player {

    /**
     * Counts player starts (and cancelAutoStart calls), so an auto-start of disco after a stop is
     * dropped when another player started in the meantime.
     */
    private static int starts;

    public final String name;
    private boolean playing;

    public Player(PlayerManager playerManager, String name) {
        this.name = name;
    }

    protected abstract Class serviceClass();

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        if (this.playing == playing) return;
        this.playing = playing;
        if (playing) starts++;
        Context context = App.getInstance();
        context.startService(new Intent(context, serviceClass()).setAction(playing ? "SERVICESTART" : "SERVICESTOP"));
    }

    public void toggle() {
        setPlaying(!playing);
    }

    /**
     * With the auto-start setting on, asks for disco once the current event has been handled,
     * unless a player starts first.
     */
    protected void startDiscoAfterStop() {
        if (!App.getInstance().getSettings().isAutoStartDiscoAfterBPMStrobe()) return;
        final int seen = starts;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (starts == seen) EventBus.getDefault().post(new DiscoToggleEvent());
            }
        });
    }

    /** Drops a pending auto-start of disco. */
    public static void cancelAutoStart() {
        starts++;
    }
}
