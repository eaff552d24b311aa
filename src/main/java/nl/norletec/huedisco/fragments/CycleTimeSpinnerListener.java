/*
 * Posts each selection of the mood cycle-time spinner as a StepSecondsPositionEvent.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.mood.StepSecondsPositionEvent;

/** The mood cycle-time spinner's position (MoodModel's step seconds). */
class CycleTimeSpinnerListener implements AdapterView.OnItemSelectedListener {

    CycleTimeSpinnerListener(FragmentMood fragment) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position index is sent, not a number of seconds.
        EventBus.getDefault().post(new StepSecondsPositionEvent(position));
    }

    /**
     * Nothing is posted when the selection clears, so the last posted position stands.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
