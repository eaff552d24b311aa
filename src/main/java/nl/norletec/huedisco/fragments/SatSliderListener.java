/*
 * Posts saturation slider moves as a SaturationEvent on the mood tab or as a MaxBrightnessEvent on
 * the disco tab.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.MaxBrightnessEvent;
import nl.norletec.huedisco.events.mood.SaturationEvent;
import nl.norletec.huedisco.views.ColorBarSlider;

/** Disco: the saturation cap moved; mood: the saturation. */
class SatSliderListener implements ColorBarSlider.OnValueChangeListener {

    private final boolean mood;

    SatSliderListener(BaseFragment fragment) {
        // Fixed at construction; any fragment other than FragmentMood is treated as disco.
        this.mood = fragment instanceof FragmentMood;
    }

    @Override
    public void onValueChanged(double minValue, double maxValue) {
        // Only maxValue is read and rounded to an int; for example, 200.4 becomes 200.
        EventBus.getDefault().post(mood
                ? new SaturationEvent((int) Math.round(maxValue))
                : new MaxBrightnessEvent((int) Math.round(maxValue)));
    }
}
