/*
 * Posts the disco transition spinner's position index as a TransitionTypeChangedEvent on every
 * selection.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.TransitionTypeChangedEvent;

/** The disco transition spinner's position is the transition type. */
class TransitionStyleSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * The fragment is not kept.
     */
    TransitionStyleSelectedListener(FragmentDisco fragment) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(new TransitionTypeChangedEvent(position));
    }

    /**
     * Nothing is posted when the selection clears, so the last posted type stands.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
