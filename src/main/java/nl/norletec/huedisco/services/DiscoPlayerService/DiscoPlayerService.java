package nl.norletec.huedisco.services.DiscoPlayerService;

import de.greenrobot.event.EventBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.disco.PropertyChangedEvent;
import nl.norletec.huedisco.events.player.PlayersStopEvent;
import nl.norletec.huedisco.events.player.PlayerStopRequest;
import nl.norletec.huedisco.services.NotificationHelper;
import nl.norletec.huedisco.model.ThemeDataRow;

/**
 * Disco mode - Player Service
 * Contains the playback logic for the Disco mode
 */

public class DiscoPlayerService extends Service {

    private Thread playerThread;
    private DiscoPlaybackTask playbackTask;

    public DiscoPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("DiscoPlayerService","onCreate()");
        // Registered here and unregistered in onDestroy, so onEvent receives theme changes for the
        // whole life of the service.
        EventBus.getDefault().register(this); // Register this Service for events on the event bus
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    public int onStartCommand(Intent intent, int flags, int startid) {
        boolean redeliver = false;
        Log.v("DiscoPlayerService",  "onStartCommand Called!");
        Log.v("DiscoPlayerService", "Action:" + intent.getAction());
        // Start playback
        if("SERVICESTART".equals(intent.getAction())){
            Log.v("DiscoPlayerService","calling stopThread()");
            stopPlayback(); // Stop the DiscoPlaybackTask (if any)
            startPlayback(); // Create a new DiscoPlaybackTask and start playback
            // Only a start is redelivered. If the process is killed, Android recreates the service
            // and resends this SERVICESTART intent, which restarts playback.
            redeliver = true;
        }
        // Run on notification stop request
        if("REQUESTSTOPACTION".equals(intent.getAction())){
            Log.v("Service:", "REQUESTSTOPACTION");
            // Nothing is stopped here. The request is only posted, tagged "discoPlayer", for bus
            // subscribers to act on.
            EventBus.getDefault().post(new PlayerStopRequest("discoPlayer")); // Post a PlayerStopRequest on the event bus
        }
        // Stop the service on request
        if("SERVICESTOP".equals(intent.getAction())) {
            Log.v("Service:", "ACTION_STOP");
            stopPlayback();
            // onDestroy calls stopPlayback again afterwards. Joining a thread that has already
            // ended returns at once.
            stopSelf();
        }
        return redeliver ? START_REDELIVER_INTENT : android.app.Service.START_NOT_STICKY;
    }

    private void startPlayback() {
        // The theme is read fresh on every start. This is what lets the stop-and-start in onEvent
        // apply a changed theme.
        int themeId = App.getInstance().getDiscoModel().getThemeID();
        ThemeDataRow currentTheme = App.getInstance().getThemes().getThemeDataByUniqueId(themeId);
        if(currentTheme != null){
            switch (currentTheme.getThemeType()) {
                // Gradient moods, unknown types and a missing theme use the no-argument task. Only a
                // colour palette passes its colours and pick order.
                case "TYPE_GRADIENT_MOOD":
                    playbackTask = new DiscoPlaybackTask();
                    break;
                case "TYPE_COLOR_PALETTE":
                    playbackTask = new DiscoPlaybackTask(currentTheme.colors, currentTheme.isPickOrderRandomly());
                    break;
                default:
                    playbackTask = new DiscoPlaybackTask(); // Create a default DiscoPlaybackTask object
                    break;
            }
        } else {
            playbackTask = new DiscoPlaybackTask();
        }
        playerThread = new Thread(playbackTask);
        Log.v("DiscoPlayerService", "Starting thread: " + playerThread);
        startForeground(NotificationHelper.NOTIFICATION_ID, // Start this service in the foreground
                NotificationHelper.buildNotification(
                        this, // Context
                        "Hue Disco | Disco", // Title
                        "Running" // Content
                )
        );
        playerThread.start();
    }

    /**
     * Stops current playback
     */
    public void stopPlayback() {
        if (playerThread != null) {
            if (playbackTask != null) {
                playbackTask.stop();
            }
            try {
                playerThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.v("DiscoPlayerService","Thread successfully stopped.");
        }
        stopForeground(true); // Stop this service from running in the foreground
    }

    // Emulate service restart on theme change event, stopping and starting the thread
    public void onEvent(PropertyChangedEvent event) {
        // A theme change only restarts a task that is currently playing, so a change made while
        // stopped does not start playback.
        if (playerThread != null && playbackTask != null && playbackTask.isPlaying()) {
            String type = event.getPropertyName();
            if (type.equals("PROPERTY_THEME_CHANGED")) {
                stopPlayback();
                startPlayback();
            }
        }
    }

    @Override
    public void onDestroy(){
        Log.v("DiscoPlayerService","DiscoPlayerService: onDestroy Called!");
        EventBus.getDefault().unregister(this); // Unregister this Service from event subscriptions
        stopPlayback(); // Stop the DiscoPlaybackTask (if any)
        super.onDestroy();
    }

    public void onTaskRemoved(Intent rootIntent) {
        Log.v("DiscoService","onTaskRemoved");
        // PlayersStopEvent asks every player to stop, not just this one, when the app's task is
        // removed.
        EventBus.getDefault().post(new PlayersStopEvent()); // Post a PlayersStopEvent on the event bus to stop all players
        stopPlayback(); // Stop the DiscoPlaybackTask (if any)
        stopSelf(); // Stop the service
        super.onTaskRemoved(rootIntent);
    }

}
