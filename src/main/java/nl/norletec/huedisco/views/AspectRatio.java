package nl.norletec.huedisco.views;

import android.view.View;

/**
 * Measures a view whose height is a fixed percentage of its width (e.g. 21.0 gives a strip 21%
 * as high as it is wide).
 */
public class AspectRatio {

    private final double heightPercentage;
    private int measuredWidth;
    private int measuredHeight;

    public AspectRatio(double heightPercentage) {
        this.heightPercentage = heightPercentage;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = (int) (measuredWidth * heightPercentage / 100.0);
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
