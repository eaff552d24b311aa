/*
 * Each click posts an AutoDiscoToggledEvent that carries no value, so the switch's own checked
 * state is never read.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.AutoDiscoToggledEvent;

/** The auto-disco switch flips DiscoModel's flag. */
class AutoDiscoClickListener implements View.OnClickListener {

    AutoDiscoClickListener(FragmentDisco fragment) {
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new AutoDiscoToggledEvent());
    }
}
