package nl.norletec.huedisco;

import android.view.View;

/**
 * Settings row: flips the auto-start mood setting.
 * The model's SettingsChangedEvent then updates the switch.
 */
final class AutoStartMoodClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    AutoStartMoodClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settings.setAutoStartMood(!activity.settings.isAutoStartMood());
    }
}
