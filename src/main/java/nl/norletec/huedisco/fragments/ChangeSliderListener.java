/*
 * Forwards each move of the change knob to the event bus as a SensChangedEvent.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.SensChangedEvent;
import nl.norletec.huedisco.views.ColorBarSlider;

/** The disco change (sensitivity) knob moved. */
class ChangeSliderListener implements ColorBarSlider.OnValueChangeListener {

    ChangeSliderListener(FragmentDisco fragment) {
    }

    @Override
    public void onValueChanged(double minValue, double maxValue) {
        // Only maxValue is passed, as the full double; minValue is ignored.
        EventBus.getDefault().post(new SensChangedEvent(maxValue));
    }
}
