package nl.norletec.huedisco;

import android.view.View;

/**
 * Settings row: flips the auto-start disco setting.
 * The model's SettingsChangedEvent then updates the switch.
 */
final class AutoStartDiscoClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    AutoStartDiscoClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settings.setAutoStartDisco(!activity.settings.isAutoStartDisco());
    }
}
