/*
 * Each click posts SelectAllStateEvent(true); SelectNoneClickListener posts the same event with
 * false.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.event.light.SelectAllStateEvent;

/**
 * The "select all" button.
 */
class SelectAllClickListener implements View.OnClickListener {

    /**
     * The fragment is not kept.
     */
    SelectAllClickListener(FragmentBulbs fragment) {
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new SelectAllStateEvent(true));
    }
}
