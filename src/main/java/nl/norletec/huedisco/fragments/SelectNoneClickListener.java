/*
 * Each click posts SelectAllStateEvent(false), the counterpart of the true that
 * SelectAllClickListener posts.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.event.light.SelectAllStateEvent;

/**
 * The "select none" button.
 */
class SelectNoneClickListener implements View.OnClickListener {

    /**
     * The fragment is not kept.
     */
    SelectNoneClickListener(FragmentBulbs fragment) {
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new SelectAllStateEvent(false));
    }
}
