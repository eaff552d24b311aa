/*
 * Posts the notification from NotificationHelper under a fixed id, so a repeated show() updates it
 * in place and cancel() removes it.
 */
package nl.norletec.huedisco.services.SleepTimer;

import android.app.NotificationManager;
import android.content.Context;

import nl.norletec.huedisco.services.NotificationHelper;

/**
 * Shows, updates and cancels the sleep timer's notification.
 */
public class SleepTimerNotifier {

    /**
     * One above the player id, so the sleep timer notification and a player notification can both
     * be shown at once.
     */
    private static final int NOTIFICATION_ID = NotificationHelper.NOTIFICATION_ID + 1;

    private final Context context;
    private final NotificationManager manager;

    public SleepTimerNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void show(String title, String content) {
        manager.notify(NOTIFICATION_ID, NotificationHelper.buildNotification(context, title, content));
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
