// Stand-in for IvanKovac's TimePickerWithSeconds MyTimePickerDialog: not the real library. An
// AlertDialog around the stand-in TimePicker, titled with the picked time; OK hands the picked
// hour, minute and seconds to OnTimeSetListener.onTimeSet, Cancel only closes.
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The picked time is not saved with the instance state here, so a recreated dialog starts again
 * from the constructor's time. The library's dialog saves hour, minute and seconds.
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        TimePicker.OnTimeChangedListener {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final TimePicker timePicker;
    private final OnTimeSetListener callback;

    public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, int seconds,
                              boolean is24HourView) {
        this(context, 0, callBack, hourOfDay, minute, seconds, is24HourView);
    }

    public MyTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute,
                              int seconds, boolean is24HourView) {
        super(context, theme);
        this.callback = callBack;
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(is24HourView);
        updateTime(hourOfDay, minute, seconds);
        timePicker.setOnTimeChangedListener(this);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            timePicker.clearFocus();
            callback.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(),
                    timePicker.getCurrentSeconds());
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int seconds) {
        setTitle(String.format("%02d:%02d:%02d", hourOfDay, minute, seconds));
    }

    public void updateTime(int hourOfDay, int minuteOfHour, int seconds) {
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minuteOfHour);
        timePicker.setCurrentSecond(seconds);
        onTimeChanged(timePicker, hourOfDay, minuteOfHour, seconds);
    }
}
