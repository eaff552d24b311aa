/*
 * Posts each colour picked in the colour editor as a StrobeCustomColorChangedEvent.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.StrobeCustomColorChangedEvent;
import nl.norletec.huedisco.controllers.ColorEditorPresenter;

/** The colour picked for the strobe becomes its custom colour. */
class StrobeControllerListener implements ColorEditorPresenter.OnColorPickedListener {

    /**
     * The fragment is not kept.
     */
    StrobeControllerListener(FragmentDisco fragment) {
    }

    @Override
    public void onColorPicked(int color) {
        // The colour int is passed through unchanged.
        EventBus.getDefault().post(new StrobeCustomColorChangedEvent(color));
    }
}
