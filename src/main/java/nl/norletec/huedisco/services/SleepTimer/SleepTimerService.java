package nl.norletec.huedisco.services.SleepTimer;

import de.greenrobot.event.EventBus;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import nl.norletec.huedisco.event.sleeptimer.SleepTimerFinishedEvent;
import nl.norletec.huedisco.event.sleeptimer.SleepTimerTickEvent;

/**
 * Sleep Timer Service
 * Handles all sleep timer logic and notifications
 */

public class SleepTimerService extends Service {

    private Thread timerThread;
    private SleepTimerTask timerTask;
    private SleepTimerNotifier notifier;

    public SleepTimerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("SleepTimerService","onCreate()");
        EventBus.getDefault().register(this);

        // Created before any start command can arrive. stopTimer relies on this and uses notifier
        // without a null check.
        notifier = new SleepTimerNotifier(this); // Create the SleepTimerNotifier object, this object contains the logic for showing notifications
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        boolean redeliver = false;
        Log.v("SleepTimerService",  "onStartCommand Called!");
        Log.v("SleepTimerService", "Action:" + intent.getAction());
        // Start timer
        if("SERVICESTART".equals(intent.getAction())){
            stopTimer(); // Stop current timer
            // A missing extra reads as 0. A zero or negative duration starts no timer, but the
            // stopTimer above still ends any running one.
            long timerDuration = intent.getLongExtra("TimerDuration", 0); // Get the timerDuration from the intent
            Log.v("TimerDuration", "In service: " + timerDuration);
            if(timerDuration > 0){
                startTimer(timerDuration);
            }
            // Redelivery is requested even when no timer was started.
            redeliver = true;
        }
        // Stop the service on request
        if("SERVICESTOP".equals(intent.getAction())) {
            Log.v("Service:", "ACTION_STOP");
            stopTimer();
            stopSelf();
        }
        return redeliver ? START_REDELIVER_INTENT : Service.START_NOT_STICKY;
    }

    public void stopTimer() {
        Log.v("STOPTHREAD", "SleepTimerService");
        if (timerThread != null) {
            if(timerTask != null) {
                timerTask.stop();
            }
            try {
                // Waits up to two seconds, twice the limit the player services use.
                timerThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.v("SleepTimerService","Thread successfully stopped.");
        }
        Log.v("STOP", "NOTIFICATION");
        notifier.cancel();
        NotificationManager notifManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification posted by this app, not only the timer's.
        notifManager.cancelAll();
    }

    private void startTimer(long millisInFuture){
        Log.v("SleepTimer", "Thread started");
        timerTask = new SleepTimerTask(millisInFuture); // Create a new SleepTimerTask object, this object handles the timer logic
        timerThread = new Thread(timerTask);
        timerThread.start();
        notifier.show("Hue Disco | Sleep Timer", "Sleep Timer Started"); // Show that the timer has started
    }

    // Update the notification text on tick
    public void onEvent(SleepTimerTickEvent e) {
        // Ticks are only shown once this service instance has started a timer.
        if (timerThread != null && timerTask != null && notifier != null) {
            notifier.show("Hue Disco | Sleep Timer", "Sleep timer: " + e.getMessage());
        }
    }

    // Stop the timer and the service when it has finished
    public void onEvent(SleepTimerFinishedEvent e) {
        // Finishing clears the timer and its notifications, and ends the service so that no
        // redelivered start runs the timer again.
        stopTimer();
        stopSelf();
    }

    @Override
    public void onDestroy(){
        Log.v("SleepTimerService","SleepTimerService: onDestroy Called!");
        EventBus.getDefault().unregister(this);
        // stopTimer is only called for a running timer, but the notifier is cancelled in either
        // case.
        if(timerTask != null && timerTask.isRunning()) stopTimer();
        if(notifier != null) notifier.cancel();
        super.onDestroy();
    }

    public void onTaskRemoved(Intent rootIntent) {
        Log.v("SleepService","onTaskRemoved");
        stopTimer();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

}
