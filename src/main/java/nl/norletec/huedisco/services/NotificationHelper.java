/*
 * Builds the notification for any caller and leaves posting it to the caller; SleepTimerNotifier
 * posts it under its own id. On Android 8 and later a notification needs a channel, so the
 * low-importance channel is created before every build. Whether the Stop action is added depends
 * only on the runtime class name of the context passed in.
 */
package nl.norletec.huedisco.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import nl.norletec.huedisco.MainActivity;
import nl.norletec.huedisco.R;

/**
 * The ongoing notification of the player services (and the sleep timer). A tap opens the main
 * screen; a player service's notification also has a Stop action that sends it REQUESTSTOPACTION.
 */
public class NotificationHelper {

    public static final int NOTIFICATION_ID = 4711;
    private static final String CHANNEL_ID = "players";

    public static Notification buildNotification(Context context, String title, String content) {
        // FLAG_IMMUTABLE exists from API 23; on older versions the pending intents get no flags.
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), immutable));
        // The Stop intent targets the caller's own class with the action string, so a service
        // whose class name does not end in PlayerService, such as a sleep timer context, gets no
        // Stop button.
        if (context.getClass().getName().endsWith("PlayerService")) {
            Intent stop = new Intent(context, context.getClass()).setAction("REQUESTSTOPACTION");
            builder.addAction(R.drawable.ic_stop_white_24dp, "Stop", PendingIntent.getService(context, 0, stop, immutable));
        }
        return builder.build();
    }
}
