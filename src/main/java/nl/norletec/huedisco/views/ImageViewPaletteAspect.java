/*
 * An ImageView whose measured size comes entirely from an AspectRatio built with 21.0 rather than
 * from the ImageView's own measurement.
 */
package nl.norletec.huedisco.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewPaletteAspect extends ImageView {

    private AspectRatio aspectRatio = new AspectRatio(21.0);

    public ImageViewPaletteAspect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        aspectRatio.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(aspectRatio.getMeasuredWidth(), aspectRatio.getMeasuredHeight());
    }
}
