package nl.norletec.huedisco.fragments;

import android.view.View;

/** A tap beside the hue slider, on the theme's image or palette, opens the tab's theme picker. */
class HueContainerClickListener implements View.OnClickListener {

    private final View.OnClickListener picker;

    HueContainerClickListener(BaseFragment fragment) {
        picker = fragment instanceof FragmentMood
                ? new ThemeSelectorClickListener((FragmentMood) fragment)
                : new ThemeDropDownClickListener((FragmentDisco) fragment);
    }

    @Override
    public void onClick(View v) {
        picker.onClick(v);
    }
}
