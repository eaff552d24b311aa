/*
 * A round color swatch with a value clamped to 0–2. Value 0 always paints the idle gray. Only
 * setValueDB paints alertColor for values above 0; setValue keeps the current color for 1 and 2.
 */
package nl.norletec.huedisco.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/*
This class represents the color swatch that changes color on a tick event. {@see ColorSwatch.java}
 */
public class AlertTickColorSwatch extends ColorSwatch {
    // This value represents the last delivered value.
    private int value = 0;
    public int idleColor = Color.parseColor("#dedede");
    public int alertColor = Color.parseColor("#fdc52e");



    public AlertTickColorSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setValue(0);
    }

    public AlertTickColorSwatch(Context context) {
        super(context);
        this.setValue(0);
    }

    public void setValue(int newValue) {
        // Clamping keeps value within 0–2, e.g. 5 becomes 2 and -3 becomes 0.
        if (newValue > 2) newValue = 2;
        if (newValue < 0) newValue = 0;

        value = newValue;

        if (value == 0) {
            setColor(idleColor);
        }

        invalidate();
    }

    /**
     * Paints the swatch now without changing the alertColor field that setValueDB uses.
     */
    public void setAlertColor(int color) {
        setColor(color);
    }

    /**
     * The value is stored unclamped, and any positive value paints alertColor.
     */
    public void setValueDB(int value) {
        this.value = value;
        if (this.value == 0) {
            this.setColor(idleColor);
        }
        if (this.value > 0) {
            this.setColor(alertColor);
        }
    }
}
