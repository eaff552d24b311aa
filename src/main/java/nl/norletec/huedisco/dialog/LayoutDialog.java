/*
 * Builds and shows a material dialog with the given layout as its custom view and a single
 * positive button, optionally inside a scroll view, and returns the shown dialog.
 */
package nl.norletec.huedisco.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import nl.norletec.huedisco.OnPositivePressed;

/** A dialog showing a layout with one positive button. */
public class LayoutDialog {

    public static MaterialDialog show(Activity activity, int layout, boolean wrapInScrollView, String positiveText, final OnPositivePressed listener) {
        return new MaterialDialog.Builder(activity)
                .customView(layout, wrapInScrollView)
                .positiveText(positiveText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The dialog itself is passed on so the listener can reach the contents of
                        // the custom view.
                        listener.onPositivePressed(dialog);
                    }
                })
                .show();
    }
}
