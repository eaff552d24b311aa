/*
 * Shows the disco theme selector with the disco theme list, tagged "disco".
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import nl.norletec.huedisco.App;

/** Opens the disco theme picker. */
class ThemeDropDownClickListener implements View.OnClickListener {

    private final FragmentDisco fragment;

    ThemeDropDownClickListener(FragmentDisco fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list is fetched on each click; HueContainerClickListener also reaches this on the
        // disco tab.
        fragment.themeSelector.show(App.getInstance().getThemes().getDiscoThemesList(), "disco");
    }
}
