/*
 * Posts speed slider moves as a MoodSpeedEvent on the mood tab or as a StrobeDelayChangedEvent on
 * the disco tab.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.StrobeDelayChangedEvent;
import nl.norletec.huedisco.events.mood.MoodSpeedEvent;
import nl.norletec.huedisco.views.ColorBarSlider;

/** Disco: the strobe speed (delay multiplier) moved; mood: the fx speed. */
class SpeedSliderListener implements ColorBarSlider.OnValueChangeListener {

    private final boolean mood;

    SpeedSliderListener(BaseFragment fragment) {
        // Fixed at construction; any fragment other than FragmentMood counts as disco.
        this.mood = fragment instanceof FragmentMood;
    }

    @Override
    public void onValueChanged(double minValue, double maxValue) {
        // Only maxValue is sent, narrowed to float with no rounding.
        EventBus.getDefault().post(mood
                ? new MoodSpeedEvent((float) maxValue)
                : new StrobeDelayChangedEvent((float) maxValue));
    }
}
