package nl.norletec.huedisco.services.MoodPlayerService;

import de.greenrobot.event.EventBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.mood.PropertyChangeEvent;
import nl.norletec.huedisco.events.player.PlayerStopRequest;
import nl.norletec.huedisco.services.NotificationHelper;
import nl.norletec.huedisco.event.mood.ShakeEvent;
import nl.norletec.huedisco.services.MoodPlayerService.MoodLightSync;

/**
 * Mood Lamp Mode - Player Service
 * Contains the playback logic and Motion Sensor Triggers
 */

public class MoodPlayerService extends Service{

    private Thread playerThread;
    private MoodPlaybackTask playbackTask;
    /**
     * Created on the first start and then reused. stopPlayback only stops it listening and never
     * discards it.
     */
    private MoodLightSync lightSync = null;

    public MoodPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("MoodPlayerService","onCreate()");
        // Registered here and unregistered in onDestroy, so both onEvent handlers receive events
        // for the whole life of the service.
        EventBus.getDefault().register(this); // Register this Service for events on the event bus
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        boolean redeliver = false;
        Log.v("MoodPlayerService",  "onStartCommand Called!");
        // Start playback
        if("SERVICESTART".equals(intent.getAction())){
            Log.v("MoodPlayerService", "Action:" + intent.getAction());
            stopPlayback(); // Stop the MoodPlaybackTask (if any)
            startPlayback(); // Create a new MoodPlaybackTask and start playback
            // Only a start is redelivered. If the process is killed, Android recreates the service
            // and resends this SERVICESTART intent.
            redeliver = true;
        }
        // Run on notification stop request
        if("REQUESTSTOPACTION".equals(intent.getAction())){
            Log.v("MoodPlayerService", "Action:" + intent.getAction());
            Log.v("Service:", "REQUESTSTOPACTION");
            // Nothing is stopped here. The request is only posted, tagged "moodPlayer", for bus
            // subscribers to act on.
            EventBus.getDefault().post(new PlayerStopRequest("moodPlayer")); // Post a PlayerStopRequest on the event bus
        }
        // Stop the service on request
        if("SERVICESTOP".equals(intent.getAction())) {
            Log.v("MoodPlayerService", "Action:" + intent.getAction());
            Log.v("Service:", "ACTION_STOP");
            stopPlayback();
            stopSelf();
        }
        return redeliver ? START_REDELIVER_INTENT : Service.START_NOT_STICKY;
    }

    private void startPlayback() {
        playbackTask = new MoodPlaybackTask();
        playerThread = new Thread(playbackTask);
        Log.v("MoodPlayerService", "Starting thread: " + playerThread);
        // Start listening for Shake and Orientation change events from the sensors
        if(lightSync == null){
            lightSync = new MoodLightSync();
        }
        // Listening starts with every playback and ends in stopPlayback. A theme restart therefore
        // stops the sensors and then starts them again.
        lightSync.startListening(this);
        startForeground(NotificationHelper.NOTIFICATION_ID, // Start this service in the foreground
                NotificationHelper.buildNotification(
                        this, // Context
                        "Hue Disco | Mood", // Title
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
            Log.v("MoodPlayerService","Thread successfully stopped.");
        }
        // Stop listening for device Orientation and Shake events
        if(lightSync != null){
            // Runs even when no thread exists, so the sensors are released on every stop path.
            lightSync.stopListening();
        }
        stopForeground(true); // Stop this service from running in the foreground
    }

    // Change mood, Emulate service restart on theme change event
    public void onEvent(PropertyChangeEvent event) {
        // Every property change except a theme change picks a new mood on the running task.
        // Nothing happens while the task is not playing.
        if (playerThread != null && playbackTask != null && playbackTask.isPlaying()) {
            String type = event.getProperty();
            if (type.equals("PROPERTY_THEME_CHANGED")) {
                stopPlayback();
                startPlayback();
            } else {
                playbackTask.changeMood();
            }
        }
    }

    // Called when the user shakes the device
    public void onEvent(ShakeEvent event){
        // A shake only acts while playing and while the change-mood-on-shake setting is on.
        if(playerThread != null && playbackTask != null && playbackTask.isPlaying() && App.getInstance().getSettings().isChangeMoodOnShake()){
            // Vibrate the device to signal the shake
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if(vibrator != null) {
                // Vibrates for 200 milliseconds as feedback before the mood changes.
                vibrator.vibrate(200);
            }
            playbackTask.changeMood();
        }
    }

    @Override
    public void onDestroy(){
        Log.v("MoodPlayerService","onDestroy Called!");
        EventBus.getDefault().unregister(this); // Unregister this Service from event subscriptions
        stopPlayback(); // Stops playback before destroying the service
        super.onDestroy();
    }

    public void onTaskRemoved(Intent rootIntent) {
        Log.v("MoodService","onTaskRemoved");
        // stopPlayback runs again from onDestroy once stopSelf takes effect. Joining a thread that
        // has already ended returns at once.
        stopPlayback();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

}
