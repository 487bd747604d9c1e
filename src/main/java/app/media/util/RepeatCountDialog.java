/*
 * Shows a dialog whose NumberPicker offers repeat counts from 0 to 100, with 0 labelled "∞". The
 * text inside the dialog follows the picker as it turns. OK passes the picked value to the
 * activity and writes the same sentence into the caller's description view. Cancel leaves both of
 * them as they were.
 */
package app.media.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.util.AddSoundVibrationActivity;

/**
 * Picks how often a repeating sound or vibration plays; 0 means without end.
 */
public class RepeatCountDialog {

    public static final int MAX_COUNT = 100;

    /**
     * OK hands the count to activity.setRepeatCount and shows it in description.
     */
    public static void show(LayoutInflater inflater, final AddSoundVibrationActivity activity, int count,
                            final TextView description) {
        View view = inflater.inflate(R.layout.dialog_repeat_count, null);
        final TextView text = view.findViewById(R.id.repeat_count_text);
        final NumberPicker picker = view.findViewById(R.id.repeat_count_picker);
        // Entry i labels picker value i, so the array needs MAX_COUNT + 1 entries, and
        // setDisplayedValues needs at least max - min + 1 labels for the range set below.
        String[] values = new String[MAX_COUNT + 1];
        for (int i = 0; i <= MAX_COUNT; i++) {
            values[i] = getCountText(i);
        }
        picker.setMinValue(0);
        picker.setMaxValue(MAX_COUNT);
        picker.setDisplayedValues(values);
        // A start count outside 0..100 is clamped first, e.g. 250 opens at 100 and -1 opens at 0,
        // shown as ∞.
        picker.setValue(Math.max(0, Math.min(MAX_COUNT, count)));
        // Fills the dialog's own text once for the start value, because the listener below runs
        // only when the value changes.
        updateDescription(picker.getValue(), activity, text);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldValue, int newValue) {
                updateDescription(newValue, activity, text);
            }
        });
        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker's value is also the count, since the labels start at index 0,
                        // so no lookup in values is needed.
                        activity.setRepeatCount(picker.getValue());
                        updateDescription(picker.getValue(), activity, description);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showDialog(LayoutInflater inflater, AddSoundVibrationActivity activity, int count,
                                  TextView description) {
        show(inflater, activity, count, description);
    }

    /**
     * E.g. 3 gives part a + " 3 " + part b; 0 shows "∞".
     */
    public static void updateDescription(int count, Context context, TextView description) {
        // Both parts come from string resources, joined with single spaces around the count, so
        // the sentence reads the same in the dialog and in description.
        description.setText(context.getString(R.string.repeat_x_times_a) + " " + getCountText(count)
                + " " + context.getString(R.string.repeat_x_times_b));
    }

    public static String getCountText(int count) {
        // Zero and any negative count both read as "∞".
        return count > 0 ? String.valueOf(count) : "\u221e";
    }
}
