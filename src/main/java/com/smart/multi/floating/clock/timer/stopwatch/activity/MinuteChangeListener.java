/*
 * Minute counterpart of HourChangeListener: it stores the new value in pickedMinutes and redraws
 * the sheet's label from all three picked fields. The settings are left unchanged until the
 * duration is confirmed.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

public class MinuteChangeListener implements NumberPicker.OnValueChangeListener {
    public final TimePickerShowListener showListener;
    public final TextView timeText;

    public MinuteChangeListener(TimePickerShowListener timePickerShowListener, TextView timeText) {
        this.showListener = timePickerShowListener;
        this.timeText = timeText;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        showListener.timeSetListener.activity.pickedMinutes = newVal;
        showListener.timeSetListener.activity.setDurationText(timeText, showListener.timeSetListener.activity.pickedHours, newVal, showListener.timeSetListener.activity.pickedSeconds);
    }
}
