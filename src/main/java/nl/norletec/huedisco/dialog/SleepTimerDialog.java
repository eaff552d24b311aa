/*
 * Shows a titled list of sleep timer choices, read from a string array resource, and posts the
 * picked choice on the default EventBus.
 */
package nl.norletec.huedisco.dialog;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.R;
import nl.norletec.huedisco.event.sleeptimer.SleepTimerSelectedEvent;

/**
 * The sleep timer menu: cancel or a duration, in the order of MainActivity's durations.
 */
public class SleepTimerDialog {

    public static void show(Activity activity) {
        new MaterialDialog.Builder(activity)
                .title(R.string.extras_sleep_timer_title)
                .items(R.array.extras_sleep_timer_durations)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the tapped row's index in the array, so the receiver must keep
                        // the array's order; the text is sent as shown.
                        EventBus.getDefault().post(new SleepTimerSelectedEvent(which, text.toString()));
                    }
                })
                .show();
    }
}
