/*
 * Keeps the activity's pickedHours in step with the hour wheel and redraws the sheet's label with
 * the new hour and the current minutes and seconds. Nothing reaches the settings until
 * TimeConfirmClickListener runs.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

public class HourChangeListener implements NumberPicker.OnValueChangeListener {
    public final TimePickerShowListener showListener;
    public final TextView timeText;

    public HourChangeListener(TimePickerShowListener timePickerShowListener, TextView timeText) {
        this.showListener = timePickerShowListener;
        this.timeText = timeText;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        showListener.timeSetListener.activity.pickedHours = newVal;
        showListener.timeSetListener.activity.setDurationText(timeText, newVal, showListener.timeSetListener.activity.pickedMinutes, showListener.timeSetListener.activity.pickedSeconds);
    }
}
