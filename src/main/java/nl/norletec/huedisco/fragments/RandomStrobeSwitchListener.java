package nl.norletec.huedisco.fragments;

import android.view.View;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.strobe.StrobeLinearToggledEvent;

/** The random-order switch flips the strobe between in order and at random. */
class RandomStrobeSwitchListener implements View.OnClickListener {

    RandomStrobeSwitchListener(FragmentDisco fragment) {
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new StrobeLinearToggledEvent());
    }
}
