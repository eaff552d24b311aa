package nl.norletec.huedisco.fragments;

import android.view.View;

import nl.norletec.huedisco.App;

/** A tap beside the hue slider, on the theme's image or palette, opens the tab's theme picker. */
class HueContainerClickListener implements View.OnClickListener {

    private final BaseFragment fragment;

    HueContainerClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment instanceof FragmentMood) {
            ((FragmentMood) fragment).bridgeConnector.show(App.getInstance().getThemes().getMoodThemesList(), "mood");
        } else {
            ((FragmentDisco) fragment).themeSelector.show(App.getInstance().getThemes().getDiscoThemesList(), "disco");
        }
    }
}
