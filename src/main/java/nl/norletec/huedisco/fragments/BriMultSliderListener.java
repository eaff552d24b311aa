/*
 * Forwards each move of the brightness multiplier slider to the event bus as a
 * BriMultChangedEvent.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.BriMultChangedEvent;
import nl.norletec.huedisco.views.ColorBarSlider;

/** The disco brightness multiplier moved. */
class BriMultSliderListener implements ColorBarSlider.OnValueChangeListener {

    BriMultSliderListener(FragmentDisco fragment) {
    }

    @Override
    public void onValueChanged(double minValue, double maxValue) {
        // Only maxValue is read, narrowed from double to float; minValue is ignored.
        EventBus.getDefault().post(new BriMultChangedEvent((float) maxValue));
    }
}
