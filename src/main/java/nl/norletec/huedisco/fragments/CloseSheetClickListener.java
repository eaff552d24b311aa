/*
 * Hides the strobe bottom sheet by looking it up in the fragment's view each time the button is
 * clicked.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.views.BottomSheetExtended;

/** The strobe sheet's close button hides the sheet. */
class CloseSheetClickListener implements View.OnClickListener {

    /**
     * Kept so the view is read on each click, not when the listener is built.
     */
    private final FragmentDisco fragment;

    CloseSheetClickListener(FragmentDisco fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((BottomSheetExtended) fragment.getView().findViewById(R.id.bottomsheet)).hide();
    }
}
