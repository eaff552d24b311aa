/*
 * Runs a strobe effect on a background thread while the app shows a foreground notification. Start
 * intents carry one of three actions: SERVICESTART replaces the running strobe thread,
 * REQUESTSTOPACTION posts a PlayerStopRequest on the event bus, and SERVICESTOP ends the thread
 * and the service. While registered on EventBus, it restarts the strobe when the strobe theme
 * property changes and passes strobe trigger events to the running StrobeRunner. The runner and
 * thread fields are shared by the intent handling, both event handlers and the teardown callbacks.
 */
package nl.norletec.huedisco.services.StrobePlayerService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.events.StrobeTriggerEvent;
import nl.norletec.huedisco.events.player.PlayerStopRequest;
import nl.norletec.huedisco.events.disco.PropertyChangedEvent;
import nl.norletec.huedisco.model.ThemeDataRow;
import nl.norletec.huedisco.services.NotificationHelper;

public class StrobePlayerService extends Service {

    /**
     * Neither field is cleared by stopThread, so after a stop they still point at the finished
     * runner; the event handlers check isRunning for that reason.
     */
    private StrobeRunner strobeRunner;
    private Thread strobeThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("StrobePlayerService", "onCreate()");

        // Registration lets EventBus deliver PropertyChangedEvent and StrobeTriggerEvent to the
        // onEvent methods below until onDestroy unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("StrobePlayerService","onStartCommand Called!");

        Log.v("StrobePlayerService", "Action:"+intent.getAction());
        boolean redeliver = false;
        if("SERVICESTART".equals(intent.getAction()) ) { // this called when the service is started
            Log.v("StrobePlayerService","calling stopThread()");
            // Stopping first keeps a repeated SERVICESTART from leaving an older strobe thread
            // running next to the new one.
            stopThread();
            startThread();
            redeliver = true;
        }


        if("REQUESTSTOPACTION".equals(intent.getAction())) {
            Log.v("Service:","REQUESTSTOPACTION");
            // This branch does not touch the thread itself; it only posts the request naming this
            // player.
            de.greenrobot.event.EventBus.getDefault().post(new PlayerStopRequest("strobePlayer")); // ask for this player to be stopped.
        }

        if ("SERVICESTOP".equals(intent.getAction())) { // This will stop the entire service.
            Log.v("Service:","ACTION_STOP");
            stopThread();
            stopSelf();
        }

        // Only SERVICESTART asks the system to redeliver its intent if the process is killed, so a
        // restart relaunches the strobe; stop actions are not redelivered.
        if (redeliver) {
            return Service.START_REDELIVER_INTENT;
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * In "themeID" mode the runner gets the stored strobe theme's colors and its random-order
     * flag; any other mode uses the default runner. If no theme matches the stored ID it returns
     * before creating a thread or going foreground.
     */
    private void startThread() {

        String strobeMode = App.getInstance().getDiscoModel().getStrobeMode();

         switch (strobeMode) {
             case "themeID":
                 int strobeThemeId = App.getInstance().getDiscoModel().getThemeStrobeID();
                 ThemeDataRow themeStrobe = App.getInstance().getThemes().getThemeDataByUniqueId(strobeThemeId);
                 if (themeStrobe != null) {
                    strobeRunner = new StrobeRunner(themeStrobe.colors, themeStrobe.isPickOrderRandomly());
                 } else {
                        // Strobe theme not found.
                        return;
                 }
                 break;

             default:
                 strobeRunner = new StrobeRunner();
                 break;
         }

        this.strobeThread = new Thread(strobeRunner);
        Log.v("StrobePlayerService","Starting thread: "+strobeThread);
        // Foreground status and its notification are set up before the thread starts, and
        // stopThread removes them again.
        startForeground(NotificationHelper.NOTIFICATION_ID,
                        NotificationHelper.buildNotification(this,"Hue Disco | Strobe","Running"));
        strobeThread.start();
    }

    /**
     * Signals the runner to stop, then waits for the thread to end. stopForeground(true) also
     * removes the notification and runs even when no thread was ever started.
     */
    public void stopThread() {
        if(this.strobeThread != null) {
            if (strobeRunner != null) {
                strobeRunner.stop();
            }
            try {
                // The wait is capped at 1000 ms so a runner that does not stop quickly cannot
                // block the caller indefinitely.
                this.strobeThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.v("StrobePlayerService", "Thread successfully stopped.");
        }
        stopForeground(true);
    }

    /**
     * Restarts only while a runner is active, so a theme change made while stopped takes effect on
     * the next SERVICESTART.
     */
    public void onEvent(PropertyChangedEvent propertyEvent)
    {
        if(strobeThread != null && strobeRunner != null) {
            if(strobeRunner.isRunning() && propertyEvent.getPropertyName().equals("PROPERTY_THEME_STROBE_CHANGED") ) {
                stopThread();
                startThread();
            }
        }
    }

    /**
     * Triggers are dropped unless a runner exists and is running.
     */
    public void onEvent(StrobeTriggerEvent strobeTriggerEvent)
    {
        if(strobeThread != null && strobeRunner != null) {
            if(strobeRunner.isRunning()) {
                strobeRunner.trigger();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.v("StrobePlayerService","StrobePlayerService: onDestroy Called!");
        // Unregistering before stopping means no event can restart the strobe while the service is
        // being torn down.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        stopThread();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.v("StrobeService", "onTaskRemoved");
        // Swiping the app out of recent tasks stops the strobe and the service.
        stopThread();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
