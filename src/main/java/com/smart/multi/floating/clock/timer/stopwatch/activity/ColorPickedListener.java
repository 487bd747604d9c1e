/*
 * Connects the picker's OK button to the activity. The picked color is applied through
 * applyPickedColor, using the activity, settings and mode of the ColorClickListener that opened
 * the dialog.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

public class ColorPickedListener implements ColorPickerClickListener {
    public final ColorClickListener clickListener;

    public ColorPickedListener(ColorClickListener colorListener) {
        this.clickListener = colorListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        AddChronoActivity.applyPickedColor(clickListener.activity, selectedColor, clickListener.settings, clickListener.mode);
    }
}
