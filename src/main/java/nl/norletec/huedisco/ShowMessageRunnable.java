package nl.norletec.huedisco;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast; run it on the UI thread.
 */
public class ShowMessageRunnable implements Runnable {
    private final Context context;
    private final String message;

    public ShowMessageRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
