/*
 * Prepares the duration bottom sheet each time it is shown. It seeds the activity's picked fields
 * from the hours, minutes and seconds captured at click time, sets up the three number wheels and
 * their ranges, and attaches change listeners and the OK/Cancel buttons. All of those listeners
 * reach back through this object to the activity and the dialog, which is why the fields are
 * public.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shawnlin.numberpicker.NumberPicker;
import com.smart.multi.floating.clock.timer.stopwatch.R;

public class TimePickerShowListener implements DialogInterface.OnShowListener {
    /**
     * The TimeSetClickListener that opened the sheet; the listeners reach the activity and the
     * settings through it.
     */
    public final TimeSetClickListener timeSetListener;
    public final BottomSheetDialog dialog;
    /**
     * The stored duration split at the moment the card was tapped. The sheet starts from these,
     * not from values left by a cancelled earlier sheet.
     */
    public final int hours;
    public final int minutes;
    public final int seconds;

    public TimePickerShowListener(TimeSetClickListener timeSetClickListener, BottomSheetDialog dialog, int hours, int minutes, int seconds) {
        this.timeSetListener = timeSetClickListener;
        this.dialog = dialog;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The sheet is forced to its fully expanded state so all three wheels are visible at once.
        View bottomSheetInternal = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Seeding here resets any values left from a cancelled sheet, so TimeConfirmClickListener
        // reads only what this sheet shows.
        timeSetListener.activity.pickedHours = hours;
        timeSetListener.activity.pickedMinutes = minutes;
        timeSetListener.activity.pickedSeconds = seconds;
        NumberPicker hourNumberPicker = bottomSheetInternal.findViewById(R.id.hour_selector);
        NumberPicker minuteNumberPicker = bottomSheetInternal.findViewById(R.id.minute_selector);
        NumberPicker secondNumberPicker = bottomSheetInternal.findViewById(R.id.second_selector);
        ImageView okButton = bottomSheetInternal.findViewById(R.id.btn_setTime);
        ImageView cancelButton = bottomSheetInternal.findViewById(R.id.btn_cancel_setTime);
        TextView timerTextView = bottomSheetInternal.findViewById(R.id.tv_time);
        // The label starts out showing the stored duration, and the change listeners redraw it on
        // every wheel change.
        timeSetListener.activity.setDurationText(timerTextView, timeSetListener.activity.pickedHours, timeSetListener.activity.pickedMinutes, timeSetListener.activity.pickedSeconds);

        // Hours range 0 to 23, while minutes and seconds range 0 to 59 below. Each range is set
        // before its value, so the seeded value falls inside it.
        hourNumberPicker.setMinValue(0);
        hourNumberPicker.setMaxValue(23);
        hourNumberPicker.setValue(timeSetListener.activity.pickedHours);
        // Each wheel's selected and normal typefaces are set from the roboto_medium string
        // resource, in bold and plain calls.
        hourNumberPicker.setSelectedTypeface(Typeface.create(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD));
        hourNumberPicker.setSelectedTypeface(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD);
        hourNumberPicker.setSelectedTypeface(timeSetListener.activity.getString(R.string.roboto_medium));
        hourNumberPicker.setTypeface(Typeface.create(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD));
        hourNumberPicker.setTypeface(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD);
        hourNumberPicker.setTypeface(timeSetListener.activity.getString(R.string.roboto_medium));

        minuteNumberPicker.setMinValue(0);
        minuteNumberPicker.setMaxValue(59);
        minuteNumberPicker.setValue(timeSetListener.activity.pickedMinutes);
        minuteNumberPicker.setSelectedTypeface(Typeface.create(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD));
        minuteNumberPicker.setSelectedTypeface(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD);
        minuteNumberPicker.setSelectedTypeface(timeSetListener.activity.getString(R.string.roboto_medium));
        minuteNumberPicker.setTypeface(Typeface.create(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD));
        minuteNumberPicker.setTypeface(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD);
        minuteNumberPicker.setTypeface(timeSetListener.activity.getString(R.string.roboto_medium));

        secondNumberPicker.setMinValue(0);
        secondNumberPicker.setMaxValue(59);
        secondNumberPicker.setValue(timeSetListener.activity.pickedSeconds);
        secondNumberPicker.setSelectedTypeface(Typeface.create(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD));
        secondNumberPicker.setSelectedTypeface(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD);
        secondNumberPicker.setSelectedTypeface(timeSetListener.activity.getString(R.string.roboto_medium));
        secondNumberPicker.setTypeface(Typeface.create(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD));
        secondNumberPicker.setTypeface(timeSetListener.activity.getString(R.string.roboto_medium), Typeface.BOLD);
        secondNumberPicker.setTypeface(timeSetListener.activity.getString(R.string.roboto_medium));

        // All three listeners share timerTextView, so each wheel change redraws the full time from
        // the three picked fields.
        hourNumberPicker.setOnValueChangedListener(new HourChangeListener(this, timerTextView));

        minuteNumberPicker.setOnValueChangedListener(new MinuteChangeListener(this, timerTextView));

        secondNumberPicker.setOnValueChangedListener(new SecondChangeListener(this, timerTextView));

        // OK validates and stores the duration, while Cancel only dismisses the sheet.
        okButton.setOnClickListener(new TimeConfirmClickListener(this));
        cancelButton.setOnClickListener(new TimeCancelClickListener(this));
    }
}
