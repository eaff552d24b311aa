package nl.norletec.huedisco.fragments;

import android.view.View;

import nl.norletec.huedisco.App;

/** A tap on the strobe theme's image opens the strobe theme picker. */
class StrobeThemeImagesClickListener implements View.OnClickListener {

    private final FragmentDisco fragment;

    StrobeThemeImagesClickListener(FragmentDisco fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.strobeThemeSelector.show(App.getInstance().getThemes().getStrobeThemesList(), "strobe");
    }
}
