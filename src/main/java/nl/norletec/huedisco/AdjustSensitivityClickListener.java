package nl.norletec.huedisco;

import android.view.View;

/**
 * Settings row: flips the automatic sensitivity setting.
 * The model's SettingsChangedEvent then updates the switch.
 */
final class AdjustSensitivityClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    AdjustSensitivityClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settings.setAutoAdjustSensitivity(!activity.settings.isAutoAdjustSensitivity());
    }
}
