/*
 * Maps the clicked toggle's view ID to a strobe-mode key and posts that key as a
 * StrobeModeChangedEvent.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.R;
import nl.norletec.huedisco.events.strobe.StrobeModeChangedEvent;

/** Each strobe-mode toggle sets its mode; the keys are those of FragmentDisco's strobeModeButtons. */
class StrobeModeClickListener implements View.OnClickListener {

    StrobeModeClickListener(FragmentDisco fragment) {
    }

    @Override
    public void onClick(View v) {
        // Five IDs have their own key.
        String mode;
        switch (v.getId()) {
            case R.id.buttonStrobeRainbow: mode = "rainbow"; break;
            case R.id.buttonStrobeNewColor: mode = "newColor"; break;
            case R.id.buttonCustomColor: mode = "customColor"; break;
            case R.id.buttonTheme: mode = "themeID"; break;
            case R.id.buttonBlackLight: mode = "blackLight"; break;
            // Any other view ID selects white.
            default: mode = "white"; break;
        }
        // One event is posted per click, so clicking the current mode again posts it again.
        EventBus.getDefault().post(new StrobeModeChangedEvent(mode));
    }
}
