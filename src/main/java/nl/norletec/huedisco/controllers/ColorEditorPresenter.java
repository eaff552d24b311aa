/*
 * Opens a dialog with hue, saturation and brightness bars set from the starting colour's HSV
 * values. The presenter listens to all three bars and repaints the preview swatch from their
 * positions, and OK passes the colour built from those positions to the listener. The bar and
 * preview fields are assigned by show, so currentColor needs show to have run first.
 */
package nl.norletec.huedisco.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.views.ColorSwatch;

/**
 * A colour picker: a dialog with hue, saturation and brightness bars over a preview swatch. OK
 * hands the colour to the listener.
 */
public class ColorEditorPresenter implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    private final Context context;
    private final OnColorPickedListener listener;
    private SeekBar hue;
    private SeekBar sat;
    private SeekBar bri;
    private ColorSwatch preview;

    public ColorEditorPresenter(Context context, OnColorPickedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Opens the picker on the given colour. */
    public void show(int color) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker, null);
        preview = (ColorSwatch) view.findViewById(R.id.colorPickerPreview);
        hue = (SeekBar) view.findViewById(R.id.seekHue);
        sat = (SeekBar) view.findViewById(R.id.seekSat);
        bri = (SeekBar) view.findViewById(R.id.seekBri);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue goes in as whole degrees, and saturation and brightness as percent; e.g. pure red
        // gives hsv 0, 1, 1 and bars at 0, 100 and 100, with any fractions lost to rounding.
        hue.setProgress(Math.round(hsv[0]));
        sat.setProgress(Math.round(hsv[1] * 100));
        bri.setProgress(Math.round(hsv[2] * 100));
        // The preview is painted here, and the listeners are attached only after the bars are set,
        // so the initial setProgress calls do not reach onProgressChanged.
        preview.setColor(currentColor());
        hue.setOnSeekBarChangeListener(this);
        sat.setOnSeekBarChangeListener(this);
        bri.setOnSeekBarChangeListener(this);

        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onColorPicked(currentColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private int currentColor() {
        // Reverses the scaling in show; the result is always opaque, because HSVToColor without an
        // alpha argument gives full alpha.
        return Color.HSVToColor(new float[]{hue.getProgress(), sat.getProgress() / 100f, bri.getProgress() / 100f});
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setColor(currentColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
