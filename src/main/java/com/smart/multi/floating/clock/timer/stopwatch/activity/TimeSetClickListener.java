/*
 * Opens the bottom-sheet duration picker when the timer duration card is tapped. The click is
 * debounced through the activity's shared lastClickTime. The current timeout is split into hours,
 * minutes and seconds, and TimePickerShowListener sets up the wheels once the sheet is shown.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import app.model.DisplaySettings;
import app.media.util.TimeFormatter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TimeSetClickListener implements View.OnClickListener {
    public final AddChronoActivity activity;
    public final DisplaySettings settings;

    public TimeSetClickListener(AddChronoActivity activity, DisplaySettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000) return;
        activity.lastClickTime = SystemClock.elapsedRealtime();

        // These values are captured at click time and passed to the show listener, so the sheet
        // always opens at the last confirmed duration.
        int oldHours = TimeFormatter.getHours(settings.getTimeout());
        int oldSeconds = TimeFormatter.getSeconds(settings.getTimeout());
        int oldMinutes = TimeFormatter.getMinutes(settings.getTimeout());

        final View sheetView = activity.getLayoutInflater().inflate(R.layout.dialog_set_time, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.iosDialog);
        dialog.setContentView(sheetView);
        // A transparent window background lets the sheet's own layout shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new TimePickerShowListener(TimeSetClickListener.this, dialog, oldHours, oldMinutes, oldSeconds));
        dialog.show();
    }
}
