package nl.norletec.huedisco.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A colour bar with one knob (the max value) or, as a range, two knobs (min and max). With a
 * level shown, the bar is lit up to the level set by setValue, as a meter under the knob.
 * min may be larger than max: the bar then runs from high to low.
 */
public class ColorBarSlider extends View {

    public interface OnValueChangeListener {
        /** Called when the user lets go of a knob; minValue is only meaningful for a range. */
        void onValueChanged(double minValue, double maxValue);
    }

    private final double min;
    private final double max;
    private final boolean isRange;
    private final boolean showLevel;
    private final float sliderHeight;
    private final Drawable bar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private double minValue;
    private double maxValue;
    private double level;
    private float lineHeightPercentage = 0.5f;
    private boolean draggingMin;
    private OnValueChangeListener listener;

    public ColorBarSlider(double min, double max, boolean isRange, boolean showLevel, float sliderHeight, int barDrawable, Context context) {
        super(context);
        this.min = min;
        this.max = max;
        this.isRange = isRange;
        this.showLevel = showLevel;
        this.sliderHeight = sliderHeight;
        this.bar = ContextCompat.getDrawable(context, barDrawable);
        this.minValue = min;
        this.maxValue = max;
        this.level = min;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) sliderHeight));
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** The bar's height as a part of the slider's height. */
    public void setLineHeightPercentage(float percentage) {
        this.lineHeightPercentage = percentage;
        invalidate();
    }

    /** The level shown on the bar (only drawn for a slider with a level). */
    public void setValue(double value) {
        this.level = value;
        invalidate();
    }

    public void setMinValue(double value) {
        this.minValue = value;
        invalidate();
    }

    public void setMaxValue(double value) {
        this.maxValue = value;
        invalidate();
    }

    private float fraction(double value) {
        double f = (value - min) / (max - min);
        return (float) Math.max(0, Math.min(1, f));
    }

    private float knobRadius() {
        return getHeight() * 0.4f;
    }

    private float xOf(double value) {
        float r = knobRadius();
        return r + fraction(value) * (getWidth() - 2 * r);
    }

    private double valueAt(float x) {
        float r = knobRadius();
        float f = Math.max(0, Math.min(1, (x - r) / Math.max(1, getWidth() - 2 * r)));
        return min + f * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) sliderHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = knobRadius();
        float lineHalf = getHeight() * lineHeightPercentage / 2;
        int top = (int) (getHeight() / 2f - lineHalf);
        int bottom = (int) (getHeight() / 2f + lineHalf);
        bar.setBounds((int) r, top, (int) (getWidth() - r), bottom);
        bar.draw(canvas);

        // Dim the bar outside the lit part: beyond the level, or outside the chosen range.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        float litEnd = xOf(showLevel ? level : maxValue);
        float litStart = isRange ? xOf(minValue) : r;
        canvas.drawRect(r, top, litStart, bottom, paint);
        canvas.drawRect(litEnd, top, getWidth() - r, bottom, paint);

        drawKnob(canvas, xOf(maxValue), r);
        if (isRange) {
            drawKnob(canvas, xOf(minValue), r);
        }
    }

    private void drawKnob(Canvas canvas, float x, float r) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, getHeight() / 2f, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(x, getHeight() / 2f, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = isRange && Math.abs(x - xOf(minValue)) < Math.abs(x - xOf(maxValue));
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                moveKnob(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveKnob(x);
                if (listener != null) {
                    listener.onValueChanged(minValue, maxValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A range's knobs do not pass each other. */
    private void moveKnob(float x) {
        double value = valueAt(x);
        if (draggingMin) {
            minValue = fraction(value) > fraction(maxValue) ? maxValue : value;
        } else {
            maxValue = isRange && fraction(value) < fraction(minValue) ? minValue : value;
        }
        invalidate();
    }
}
