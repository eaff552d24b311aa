/*
 * Each click posts a BlackLightToggledEvent that carries no value; the switch's checked state is
 * not read.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.strobe.BlackLightToggledEvent;

/** The black-light switch flips the strobe's black light. */
class BlackLightSwitchListener implements View.OnClickListener {

    /**
     * The fragment is not kept.
     */
    BlackLightSwitchListener(FragmentDisco fragment) {
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new BlackLightToggledEvent());
    }
}
