// Stand-in for IvanKovac's TimePickerWithSeconds TimePicker: not the real library. A horizontal
// LinearLayout of android.widget.NumberPickers: hour, minute, second, and AM/PM (shown only when
// not in 24-hour view, where the hour picker runs 1-12).
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimePicker extends LinearLayout {
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    private final NumberPicker amPmPicker;
    private boolean is24HourView;
    private OnTimeChangedListener onTimeChangedListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = addPicker(context, 0, 23);
        minutePicker = addPicker(context, 0, 59);
        secondPicker = addPicker(context, 0, 59);
        amPmPicker = addPicker(context, 0, 1);
        amPmPicker.setDisplayedValues(new String[]{"AM", "PM"});
        setIs24HourView(false);
    }

    private NumberPicker addPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format("%02d", value));
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (onTimeChangedListener != null) {
                onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute(), getCurrentSeconds());
            }
        });
        addView(picker);
        return picker;
    }

    public Integer getCurrentHour() {
        int hour = hourPicker.getValue();
        return is24HourView ? hour : hour % 12 + 12 * amPmPicker.getValue();
    }

    public void setCurrentHour(Integer currentHour) {
        if (is24HourView) {
            hourPicker.setValue(currentHour);
        } else {
            hourPicker.setValue(currentHour % 12 == 0 ? 12 : currentHour % 12);
            amPmPicker.setValue(currentHour < 12 ? 0 : 1);
        }
    }

    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setCurrentMinute(Integer currentMinute) {
        minutePicker.setValue(currentMinute);
    }

    public Integer getCurrentSeconds() {
        return secondPicker.getValue();
    }

    public void setCurrentSecond(Integer currentSecond) {
        secondPicker.setValue(currentSecond);
    }

    public void setIs24HourView(Boolean is24HourView) {
        int hour = getCurrentHour();
        this.is24HourView = is24HourView;
        hourPicker.setMinValue(is24HourView ? 0 : 1);
        hourPicker.setMaxValue(is24HourView ? 23 : 12);
        amPmPicker.setVisibility(is24HourView ? GONE : VISIBLE);
        setCurrentHour(hour);
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }
}
