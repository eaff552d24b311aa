package nl.norletec.huedisco;

import android.view.View;

/**
 * Settings row: flips the auto-start disco after strobe or BPM setting.
 * The model's SettingsChangedEvent then updates the switch.
 */
final class AutoStartDiscoAfterStrobeOrBPMClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    AutoStartDiscoAfterStrobeOrBPMClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settings.setAutoStartDiscoAfterBPMStrobe(!activity.settings.isAutoStartDiscoAfterBPMStrobe());
    }
}
