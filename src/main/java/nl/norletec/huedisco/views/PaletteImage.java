/*
 * Draws a row of equal-width color blocks, one per entry in colors, over the normal ImageView
 * content, sized by an AspectRatio built with 21.0.
 */
package nl.norletec.huedisco.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PaletteImage extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Entries must be Integer color values, because onDraw unboxes each one with an (int) cast.
     */
    List colors = new ArrayList();
    private AspectRatio aspectRatio = new AspectRatio(21.0);


    public PaletteImage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        aspectRatio.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(aspectRatio.getMeasuredWidth(), aspectRatio.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(colors != null && colors.size() > 0) {
            paint.setStyle(Paint.Style.FILL);

            int cellWidth = 0;
            if(colors.size() > 0)
                cellWidth = (int) Math.ceil(this.getWidth() / (double) colors.size());

            Log.v("count:", colors.toString());
            for(int i = 0; i < colors.size(); i++) {
                Log.v("count0:", ""+i);
                Log.v("countA:", String.valueOf((int) colors.get(i)));
            }
            for(int i = 0; i < colors.size(); i++) {
                Log.v("countB:", ""+i);
                paint.setColor((int) colors.get(i));
                canvas.drawRect( new RectF(i*cellWidth, 0, i*cellWidth+cellWidth, this.getHeight()), paint);
            }


        }
    }

    /**
     * Keeps a reference to the given list rather than a copy, then redraws; a null or empty list
     * draws no blocks.
     */
    public void setColors(List new_colors) {
        this.colors  = new_colors;
        invalidate();
    }


}
