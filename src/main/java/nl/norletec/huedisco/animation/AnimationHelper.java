package nl.norletec.huedisco.animation;

import android.view.View;

/** Small view animations. */
public class AnimationHelper {

    /** Grows the view to scale and back. */
    public static void pulse(final View view, float scale) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(120);
            }
        });
    }
}
