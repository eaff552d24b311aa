/*
 * Shows the mood tab's bridgeConnector with the mood theme list, fetched on each click.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import nl.norletec.huedisco.App;

/** Opens the mood theme picker. */
class ThemeSelectorClickListener implements View.OnClickListener {

    private final FragmentMood fragment;

    ThemeSelectorClickListener(FragmentMood fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // HueContainerClickListener also reaches this on the mood tab.
        fragment.bridgeConnector.show(App.getInstance().getThemes().getMoodThemesList(), "mood");
    }
}
