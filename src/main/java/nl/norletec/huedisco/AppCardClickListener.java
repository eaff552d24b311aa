package nl.norletec.huedisco;

/**
 * A tap on a more-for-Hue card does what its button does: starts the app or opens its store page.
 */
final class AppCardClickListener extends AppButtonClickListener {

    AppCardClickListener(More4HueActivity activity, String packageName) {
        super(activity, packageName);
    }
}
