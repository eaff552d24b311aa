package nl.norletec.huedisco;

import android.view.View;

/**
 * Settings row: flips the fast strobe setting.
 * The model's SettingsChangedEvent then updates the switch.
 */
final class FastStrobeClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    FastStrobeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settings.setFastStrobe(!activity.settings.isFastStrobe());
    }
}
