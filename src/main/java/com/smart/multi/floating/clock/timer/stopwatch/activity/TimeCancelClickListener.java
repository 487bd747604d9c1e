/*
 * Closes the duration sheet without touching the settings; the picked values are reseeded from the
 * stored timeout when the sheet next opens.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.view.View;

public class TimeCancelClickListener implements View.OnClickListener {
    public final TimePickerShowListener showListener;

    public TimeCancelClickListener(TimePickerShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        showListener.dialog.dismiss();
    }
}
