/*
 * Posts the mood transition spinner's position index as a TransitionModeEvent on every selection.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.mood.TransitionModeEvent;

/** The mood transition spinner's position. */
class TransitionTimeSpinnerListener implements AdapterView.OnItemSelectedListener {

    TransitionTimeSpinnerListener(FragmentMood fragment) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(new TransitionModeEvent(position));
    }

    /**
     * A cleared selection posts nothing, so the last posted position stands.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
