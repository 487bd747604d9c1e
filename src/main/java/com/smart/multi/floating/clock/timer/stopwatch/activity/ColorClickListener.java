/*
 * Opens a color picker when a color card is tapped. The click is debounced through the activity's
 * shared lastClickTime, and the picker is seeded with the color stored for this listener's mode.
 * Only OK changes anything: ColorPickedListener hands the choice to the activity's applyColor with
 * the same mode and settings.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.model.DisplaySettings;

public class ColorClickListener implements View.OnClickListener {
    public final AddChronoActivity activity;
    public final int mode;
    public final DisplaySettings settings;

    public ColorClickListener(AddChronoActivity activity, int mode, DisplaySettings chrono) {
        this.activity = activity;
        this.mode = mode;
        this.settings = chrono;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000) return;
        activity.lastClickTime = SystemClock.elapsedRealtime();

        int selectedColor = activity.getColorForMode(mode, settings);
        ColorPickerDialogBuilder colorPickerDialog = ColorPickerDialogBuilder.with(activity);
        colorPickerDialog.setTitle("Choose color");
        colorPickerDialog.initialColor(selectedColor);
        colorPickerDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPickerDialog.density(12);
        colorPickerDialog.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        });
        colorPickerDialog.setPositiveButton("ok", new ColorPickedListener(this));
        colorPickerDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        colorPickerDialog.build().show();
    }
}
