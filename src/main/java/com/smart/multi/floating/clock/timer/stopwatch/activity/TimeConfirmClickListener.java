/*
 * Confirms the duration chosen in the sheet: the picked values are stored as the timeout, the
 * duration card and the preview are updated, and the sheet closes.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.view.View;
import android.widget.Toast;

import app.media.util.TimeFormatter;

public class TimeConfirmClickListener implements View.OnClickListener {
    public final TimePickerShowListener showListener;

    public TimeConfirmClickListener(TimePickerShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        // A duration of 0:00:00 is rejected with a toast, and the sheet stays open so another
        // value can be picked.
        if (showListener.timeSetListener.activity.pickedHours == 0
                && showListener.timeSetListener.activity.pickedMinutes == 0
                && showListener.timeSetListener.activity.pickedSeconds == 0) {
            Toast.makeText(showListener.timeSetListener.activity, "Please enter valid time", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, picking 0, 1 and 30 stores toTotalSeconds(0, 1, 30) as the timeout.
        showListener.timeSetListener.settings.setTimeout(TimeFormatter.toTotalSeconds(showListener.timeSetListener.activity.pickedHours,
                showListener.timeSetListener.activity.pickedMinutes,
                showListener.timeSetListener.activity.pickedSeconds));

        showListener.timeSetListener.activity.setDurationText(showListener.timeSetListener.activity.runtimeText, showListener.timeSetListener.activity.pickedHours, showListener.timeSetListener.activity.pickedMinutes, showListener.timeSetListener.activity.pickedSeconds);
        // The preview is resumed before the hours flag is updated, so the following refresh shows
        // the new duration; 0 hours turns hour display off.
        showListener.timeSetListener.activity.chronoThread.resume();
        showListener.timeSetListener.activity.updateShowHours(showListener.timeSetListener.activity.pickedHours, showListener.timeSetListener.settings);
        showListener.dialog.dismiss();
    }
}
