package nl.norletec.huedisco.fragments;

import android.view.View;

import nl.norletec.huedisco.App;

/** A tap on the custom colour opens the colour picker on it. */
class CustomColorClickListener implements View.OnClickListener {

    private final FragmentDisco fragment;

    CustomColorClickListener(FragmentDisco fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.strobeController.show(App.getInstance().getDiscoModel().getStrobeCustomColor());
    }
}
