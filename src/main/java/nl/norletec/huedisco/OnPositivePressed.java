package nl.norletec.huedisco;

import com.afollestad.materialdialogs.MaterialDialog;

/** Called when the positive button of a LayoutDialog is pressed. */
public interface OnPositivePressed {
    void onPositivePressed(MaterialDialog dialog);
}
