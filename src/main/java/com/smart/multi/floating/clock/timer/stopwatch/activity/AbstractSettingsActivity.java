/*
 * Base for editing screens where Back asks for confirmation. onBackPressed opens a dialog whose OK
 * button finishes the activity and whose cancel button only closes the dialog.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.smart.multi.floating.clock.timer.stopwatch.R;

public abstract class AbstractSettingsActivity extends AbstractActivity {

    public void showConfirmDialog (String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity finishes without calling setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog(getResources().getString(R.string.cancel), getResources().getString(R.string.cancel_question));
    }
}
