package nl.norletec.huedisco;

import android.view.View;

/**
 * The button of a more-for-Hue card: starts the app or opens its store page.
 */
class AppButtonClickListener implements View.OnClickListener {

    private final More4HueActivity activity;
    private final String packageName;

    AppButtonClickListener(More4HueActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        activity.launchOrInstall(packageName);
    }
}
