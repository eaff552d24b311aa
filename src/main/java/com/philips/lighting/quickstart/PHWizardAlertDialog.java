/*
 * Keeps at most one progress dialog in a lazily made singleton and shows simple one-button error
 * dialogs. showProgressDialog first closes any earlier dialog. closeProgressDialog clears the
 * field at once and dismisses the old dialog on the main thread.
 */
package com.philips.lighting.quickstart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The connect screen's dialogs: one progress dialog at a time, and a plain error dialog.
 */
public final class PHWizardAlertDialog {
    private static PHWizardAlertDialog instance;
    private ProgressDialog progressDialog;

    private PHWizardAlertDialog() {
    }

    public static synchronized PHWizardAlertDialog getInstance() {
        if (instance == null) {
            instance = new PHWizardAlertDialog();
        }
        return instance;
    }

    public void showProgressDialog(int resId, Context ctx) {
        // Closing first keeps only the newest dialog referenced. The new dialog is indeterminate
        // and can be cancelled by the user.
        closeProgressDialog();
        progressDialog = ProgressDialog.show(ctx, null, ctx.getString(resId), true, true);
    }

    /** May be called from any thread; the dismissal runs on the main thread. */
    public void closeProgressDialog() {
        // The field is read and cleared before the dismissal, so a second call finds null and
        // returns.
        final ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog == null) {
            return;
        }
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                // The dialog may already be gone, for example cancelled by the user, by the time a
                // posted dismissal runs.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }

    public static void showErrorDialog(Activity activity, String msg, int btnNameResId) {
        // The button has no listener, so a tap only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title)
                .setMessage(msg).setPositiveButton(btnNameResId, null).show();
    }
}
