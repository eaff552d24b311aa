package nl.norletec.huedisco.services.BPMPlayerService;

import de.greenrobot.event.EventBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import nl.norletec.huedisco.events.player.PlayerStopRequest;
import nl.norletec.huedisco.services.NotificationHelper;

/**
 * BPM Player Service
 * Contains the playback logic for the BPM mode
 */

public class BPMPlayerService extends Service {

    /**
     * Both fields are replaced together on each SERVICESTART. stopPlayback signals the task and
     * waits at most one second, so the old thread can still be running after it returns.
     */
    private Thread playerThread;
    private BPMPlaybackTask playbackTask;

    public BPMPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("BPMPlayerService","onCreate()");
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    public int onStartCommand(Intent intent, int flags, int startid) {
        Log.v("BPMPlayerService",  "onStartCommand Called!");
        Log.v("BPMPlayerService", "Action:" + intent.getAction());
        if (intent != null) {
            // Start playback
            if ("SERVICESTART".equals(intent.getAction())) {
                Log.v("BPMPlayerService", "calling stopThread()");
                // Stopping first means a repeated SERVICESTART replaces the running task rather
                // than adding a second one.
                stopPlayback(); // Stop current playback (if any)
                playbackTask = new BPMPlaybackTask(); // Create a new BPMPlaybackTask object
                playerThread = new Thread(playbackTask); // Create a new thread for the BPMPlaybackTask
                Log.v("BPMPlayerService", "Starting thread: " + playerThread);
                // Every start uses the same NOTIFICATION_ID, so a restart replaces the existing
                // notification instead of adding another.
                startForeground(NotificationHelper.NOTIFICATION_ID, // Start this service in the foreground
                        NotificationHelper.buildNotification(
                                this, // Context
                                "Hue Disco | BPM", // Title
                                "Running" // Content
                        )
                );
                playerThread.start();
            }
            // Stop playback request comes from the notification
            if("REQUESTSTOPACTION".equals(intent.getAction())){
                Log.v("Service:", "REQUESTSTOPACTION");
                // Nothing is stopped here. The request is only posted, tagged "bpmPlayer", for bus
                // subscribers to act on.
                EventBus.getDefault().post(new PlayerStopRequest("bpmPlayer")); // Post a PlayerStopRequest on the event bus
            }
            // Stop this service and playback logic, request to stop comes via the activity methods
            if ("SERVICESTOP".equals(intent.getAction())) {
                Log.v("Service:", "ACTION_STOP");
                // This action ends playback and foreground state but does not call stopSelf. Here
                // only onTaskRemoved stops the service.
                stopPlayback();
            }
        }
        // If the process is killed, the service is not recreated, so BPM playback never resumes on
        // its own.
        return android.app.Service.START_NOT_STICKY;
    }

    /**
     * Stops current playback
     */
    public void stopPlayback() {
        if (playerThread != null) {
            if (playbackTask != null) {
                // stop() only signals the task. The join below waits for the thread to see the
                // signal.
                playbackTask.stop();
            }
            try {
                playerThread.join(1000); // Wait a maximum of 1 second for the thread to finish
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.v("BPMPlayerService","Thread successfully stopped.");
        }
        // This also runs when no thread was ever started, so onDestroy and onTaskRemoved can both
        // call stopPlayback.
        stopForeground(true); // Stop this service from running in the foreground
    }

    @Override
    public void onDestroy(){
        Log.v("BPMPlayerService","BPMPlayerService: onDestroy Called!");
        stopPlayback(); // Stop current playback (if any)
        super.onDestroy();
    }

    public void onTaskRemoved(Intent rootIntent) {
        Log.v("BPM","onTaskRemoved");
        stopPlayback(); // Stop current playback (if any)
        stopSelf(); // Stop the service
        super.onTaskRemoved(rootIntent);
    }

}
