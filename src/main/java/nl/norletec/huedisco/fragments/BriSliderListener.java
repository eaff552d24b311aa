/*
 * Turns brightness slider moves into one of two events, chosen by the tab the listener was built
 * for.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.BriRangeChangedEvent;
import nl.norletec.huedisco.events.mood.BrightnessEvent;
import nl.norletec.huedisco.views.ColorBarSlider;

/** Disco: the brightness range moved; mood: the brightness. */
class BriSliderListener implements ColorBarSlider.OnValueChangeListener {

    private final boolean mood;

    BriSliderListener(BaseFragment fragment) {
        // The tab is fixed here: FragmentMood gives mood events, and any other fragment gives
        // disco ones.
        this.mood = fragment instanceof FragmentMood;
    }

    @Override
    public void onValueChanged(double minValue, double maxValue) {
        // Values are rounded to the nearest int, so 127.5 becomes 128; the mood event sends only
        // maxValue.
        EventBus.getDefault().post(mood
                ? new BrightnessEvent((int) Math.round(maxValue))
                : new BriRangeChangedEvent((int) Math.round(minValue), (int) Math.round(maxValue)));
    }
}
