/*
 * Shows the strobe theme selector with the strobe theme list, tagged "strobe".
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import nl.norletec.huedisco.App;

/** Opens the strobe theme picker. */
class StrobeThemeDropDownClickListener implements View.OnClickListener {

    private final FragmentDisco fragment;

    StrobeThemeDropDownClickListener(FragmentDisco fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list is fetched on each click, so themes added since the last opening are shown.
        fragment.strobeThemeSelector.show(App.getInstance().getThemes().getStrobeThemesList(), "strobe");
    }
}
