package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import app.model.DisplaySettings;

import d.h.a.d_2;
import d.h.a.j.b_2;

/**
 * Opens a color picker seeded with the current color for this card's mode. The settings change
 * only through ColorPickedListener.
 */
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
        // Part of the activity's shared one-second debounce.
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000) return;
        activity.lastClickTime = SystemClock.elapsedRealtime();

        int selectedColor = activity.getColorForMode(mode, settings);
        b_2 colorPickerDialog = b_2.s(activity);
        colorPickerDialog.o("Choose color");
        colorPickerDialog.h(selectedColor);
        colorPickerDialog.r(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPickerDialog.d(12);
        colorPickerDialog.m(new d_2() {
            @Override
            public void a(int selectedColor) {
            }
        });
        // Only this listener writes the chosen color. The callbacks registered around it are
        // empty, so browsing colors changes nothing.
        colorPickerDialog.n("ok", new ColorPickedListener(this));
        colorPickerDialog.l("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        colorPickerDialog.c().show();
    }
}
