/*
 * Forwards each move of the level knob to the event bus as a SliderLevelChangedEvent.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.SliderLevelChangedEvent;
import nl.norletec.huedisco.views.ColorBarSlider;

/** The disco level knob moved. */
class SensitivityChangeListener implements ColorBarSlider.OnValueChangeListener {

    SensitivityChangeListener(FragmentDisco fragment) {
    }

    @Override
    public void onValueChanged(double minValue, double maxValue) {
        // Only maxValue is passed, unrounded; minValue is ignored.
        EventBus.getDefault().post(new SliderLevelChangedEvent(maxValue));
    }
}
