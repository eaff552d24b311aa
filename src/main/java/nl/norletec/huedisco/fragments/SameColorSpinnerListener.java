/*
 * Posts each selection of the mood same-colour spinner as a SameColorPositionEvent holding the raw
 * position index.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.mood.SameColorPositionEvent;

/** The mood same-colour spinner's position. */
class SameColorSpinnerListener implements AdapterView.OnItemSelectedListener {

    SameColorSpinnerListener(FragmentMood fragment) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(new SameColorPositionEvent(position));
    }

    /**
     * Nothing is posted when the selection clears, so the last posted position stands.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
