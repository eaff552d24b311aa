package nl.norletec.huedisco;

import android.view.View;

/**
 * Settings row: flips the mood change on shake setting.
 * The model's SettingsChangedEvent then updates the switch.
 */
final class MoodChangeOnShakeClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    MoodChangeOnShakeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settings.setChangeMoodOnShake(!activity.settings.isChangeMoodOnShake());
    }
}
