/*
 * Posts hue slider moves as a HueRangeEvent on the mood tab or as a HueRangeChangedEvent on the
 * disco tab.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.HueRangeChangedEvent;
import nl.norletec.huedisco.events.mood.HueRangeEvent;
import nl.norletec.huedisco.views.ColorBarSlider;

/** The hue range of the disco or mood tab moved. */
class HueSliderListener implements ColorBarSlider.OnValueChangeListener {

    private final boolean mood;

    HueSliderListener(BaseFragment fragment) {
        // Chosen once: any fragment other than FragmentMood counts as disco.
        this.mood = fragment instanceof FragmentMood;
    }

    @Override
    public void onValueChanged(double minValue, double maxValue) {
        // Both ends are rounded with Math.round, which gives longs; for example, 10.5 becomes 11.
        EventBus.getDefault().post(mood
                ? new HueRangeEvent(Math.round(minValue), Math.round(maxValue))
                : new HueRangeChangedEvent(Math.round(minValue), Math.round(maxValue)));
    }
}
