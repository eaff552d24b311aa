/*
 * A circular color swatch view whose color comes from a mutated copy of a round GradientDrawable
 * used as its background. Every constructor runs initialize, which sets the background and, when
 * XML attributes are present, applies the color attribute. setColor keeps the color field and the
 * drawable's fill in step, so getColor returns what is painted.
 */
package nl.norletec.huedisco.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.StyleAttributes;

/* ColorSwatch
This class represent the ColorSwatch. It displays as a round circle and has a color property.
 */
public class ColorSwatch extends ImageView {

    private Context context;

    private int color;
    private GradientDrawable roundDrawable;

    public ColorSwatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        System.out.println("cs:2");
        initialize(context,attrs);
    }

    public ColorSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("cs:1");
        initialize(context,attrs);
    }

    public ColorSwatch(Context context) {
        super(context);
        System.out.println("cs:3");
        initialize(context, null);
    }

    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;

        // mutate() gives this view its own drawable state, so setColor on one swatch does not
        // recolor others that load the same resource.
        roundDrawable = (GradientDrawable) this.context.getResources().getDrawable(R.drawable.color_swatch_round).mutate();

        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundDrawable(roundDrawable);
        } else {
            this.setBackground(roundDrawable);
        }

        if (attrs != null) {
            applyStyle(context,attrs);
        }
        this.setAdjustViewBounds(true);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray arr =
                    context.obtainStyledAttributes(attrs, StyleAttributes.componentColorSwatch);
            // Only attributes actually set in XML are visited; unset ones keep the drawable's
            // default fill.
            for(int x = 0; x < arr.getIndexCount();x++) {
                int attr = arr.getIndex(x);

                switch (attr) {
                    // Index 0 is the first entry of StyleAttributes.componentColorSwatch; a color
                    // given without a usable value falls back to white.
                    case 0: // color
                        setColor(arr.getColor(attr, Color.WHITE));
                        break;
                    default:
                        break;
                }
            }
            // Recycling returns the TypedArray for reuse and must come after the last read.
            arr.recycle();
        }
    }

    public void setColor(int color) {
        this.color = color;
        roundDrawable.setColor(color);
    }

    public int getColor() {
        return color;
    }
}
