/*
 * Lets the user pick a vibration pattern and its timing for a chrono, then hands the choices back
 * to the caller as an activity result. onCreate reads the current values from the launching
 * intent's extras and fills the views. It also wires two checkboxes that switch vibrationType
 * between 1, 2 and 3, and each change re-runs updateCardVisibility to show or hide the setting
 * cards. The pattern picker's answer returns in onActivityResult under request code 14276, while
 * the time pickers and the repeat count dialog update fields in place. onOkButton checks the
 * fields and returns them through setResult.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.util.AddSoundVibrationActivity;

import app.media.util.Logger;
import app.media.util.RepeatCountDialog;
import app.media.util.TimeFormatter;
import app.media.util.VibrationHelper;

public class AddVibrationActivity extends AddSoundVibrationActivity {

    public TextView repeatDescription;
    public TextView patternTitle;

    public CheckBox repeatCheckBox;
    public CheckBox playAtEndCheckBox;

    /**
     * Stays null until a pattern is found from the intent or returned by the picker; onOkButton
     * and onPlayVibrationButton both check for null before using it.
     */
    public VibrationHelper.VibrationPattern pattern;

    public CardView cardVibrationAtEnd;
    public CardView cardTime;
    public CardView cardTimeOffset;
    public CardView cardRepeat;
    public CardView cardRepeatCount;
    public TextView repeatCountDescription;

    /**
     * Both times are kept as total seconds; the labels show them split into hours, minutes and
     * seconds, and the pickers write a total back.
     */
    public int runningSeconds;
    public int offsetSeconds;
    /**
     * Read once from the intent and passed unchanged into every updateCardVisibility call; it only
     * affects which cards are shown.
     */
    public int chronoType;
    /**
     * Starts from the intent's KEY_TYPE and is changed only by the two checkbox listeners: 2 when
     * repeat is checked, 3 when at-end is checked, 1 otherwise.
     */
    public int vibrationType;
    public int repeatCount = 0;

    /**
     * Stores the count in the field that onOkButton returns as RESPONSE_VIBRATION_REPEAT_COUNT.
     */
    @Override
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRunningSeconds() {
        return runningSeconds;
    }

    public int getOffsetSeconds() {
        return offsetSeconds;
    }

    public void setRunningSeconds(int runningSeconds) {
        this.runningSeconds = runningSeconds;
    }

    public void setOffsetSeconds(int offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request code is handled, and the result code is not checked. A missing
        // data Intent or extras throws and is caught below, leaving pattern and title unchanged.
        // If the returned name matches no pattern, pattern is set to null before getName throws,
        // so the old title stays while the selection is cleared.
        if (requestCode == 14276) {
            try {
                String vibrationName = data.getExtras().getString("Vibration");
                this.pattern = findVibrationByName(vibrationName);
                patternTitle.setText(pattern.getName());
            } catch (Exception e) {
                Logger.error("AddVibrationActivity", Logger.getStackTrace(e));
            }
        }
    }

    /**
     * Scans the helper's patterns in order and compares the given string with each pattern's
     * getPattern() value, not its display name. The first match wins, and null means no match.
     */
    public final VibrationHelper.VibrationPattern findVibrationByName(String name) {

        for (VibrationHelper.VibrationPattern v : VibrationHelper.getInstance(this).getPatterns()) {
            if (v.getPattern().equals(name)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_vibration);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // setElevation exists only from API 21, hence the version check; older devices keep the
        // toolbar's default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(24f);
        }
        setTitleAndIcon(R.string.select_vibration_title, R.drawable.ic_vibration_black);

        cardVibrationAtEnd = findViewById(R.id.card_vibration_at_end);
        cardTime = findViewById(R.id.card_vibration_time);
        cardTimeOffset = findViewById(R.id.card_vibration_time_offset);
        cardRepeat = findViewById(R.id.card_vibration_repeat);
        cardRepeatCount = findViewById(R.id.card_vibration_repeat_count);
        repeatCountDescription = findViewById(R.id.vibration_repeat_count_description);

        Bundle extras = getIntent().getExtras();

        // Any of these int keys missing from the extras reads as 0, which is none of the types 1
        // to 3; a launching intent with no extras at all throws here.
        chronoType = extras.getInt("CHRONO_TYPE");
        vibrationType = extras.getInt("KEY_TYPE");
        repeatCount = extras.getInt("KEY_REPEAT_COUNT");

        final int runningSec = extras.getInt("KEY_RUNNING_SECONDS");
        final int offsetSec = extras.getInt("KEY_OFFSET_SECONDS");

        setRunningSeconds(runningSec);
        setOffsetSeconds(offsetSec);


        // Both totals are split into hour, minute and second parts only to fill the two time
        // labels; the fields keep the totals.
        final int seconds = TimeFormatter.getSeconds(getRunningSeconds());
        final int minutes = TimeFormatter.getMinutes(getRunningSeconds());
        final int hours = TimeFormatter.getHours(getRunningSeconds());

        final int offsetSeconds = TimeFormatter.getSeconds(getOffsetSeconds());
        final int offsetMinutes = TimeFormatter.getMinutes(getOffsetSeconds());
        final int offsetHours = TimeFormatter.getHours(getOffsetSeconds());

        showTime(findViewById(R.id.vibration_time_value), hours, minutes, seconds);
        showTime(findViewById(R.id.vibration_time_offset_value), offsetHours, offsetMinutes, offsetSeconds);

        String timings = getIntent().getExtras().getString("KEY_PATTERN");
        this.patternTitle = findViewById(R.id.title_vibration_pattern);
        // A null or empty KEY_PATTERN leaves pattern null and the title at its layout text. An
        // unknown pattern is only logged.
        if (null != timings && timings.length() > 0) {
            pattern = VibrationHelper.getInstance(this).findPattern(timings);
            if (null != pattern) {
                patternTitle.setText(pattern.getName());
            } else {
                Logger.error("AddVibrationActivity", "Invalid pattern");
            }
        }

        repeatCheckBox = findViewById(R.id.repeat_vibration_checkbox);
        // The boxes are set before their listeners are attached, so these initial setChecked calls
        // do not change vibrationType or the cards.
        repeatCheckBox.setChecked(vibrationType == 2);
        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton repeatCheckBox, boolean checked) {
                if (checked) {
                    vibrationType = 2;
                } else {
                    vibrationType = 1;
                }

                updateCardVisibility(chronoType, vibrationType);
            }
        });

        playAtEndCheckBox = findViewById(R.id.play_vibration_at_end_checkbox);
        playAtEndCheckBox.setChecked(vibrationType == 3);
        playAtEndCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    // Unchecking the repeat box sets type 1 through its listener, so 3 is set after.
                    repeatCheckBox.setChecked(false);
                    vibrationType = 3;
                } else {
                    vibrationType = 1;
                    // Unchecking a repeat box that is already unchecked fires no listener, so
                    // vibrationType stays 1 here.
                    repeatCheckBox.setChecked(false);
                }
                updateCardVisibility(chronoType, vibrationType);
            }
        });

        repeatDescription = findViewById(R.id.vibration_repeat_description);
        // The description is picked once from the starting type, and later checkbox changes do not
        // update it. Any other type leaves the layout's text.
        switch (vibrationType) {
            case 1:
                repeatDescription.setText(R.string.description_vibration_type_single);
                break;
            case 2:
                repeatDescription.setText(R.string.description_vibration_type_repeating);
                break;
            case 3:
                repeatDescription.setText(R.string.description_vibration_type_at_end);
                break;
        }

        // Runs once with the starting values so the cards match the intent before any checkbox is
        // touched.
        updateCardVisibility(chronoType, vibrationType);

        // Shows the count read from KEY_REPEAT_COUNT in the count card's description.
        RepeatCountDialog.updateDescription(repeatCount, this, repeatCountDescription);

    }

    public void showTime(final TextView vibrationTime, final int hours, final int minutes, final int seconds) {
        vibrationTime.setText(TimeFormatter.format(hours, minutes, seconds));
    }


    public final boolean isRepeatChecked() {
        return this.repeatCheckBox.isChecked();
    }

    /**
     * Strict comparison: with 10 as the limit, 9 seconds is below it and 10 is not.
     */
    public final boolean isRunningBelow(int seconds) {
        return runningSeconds < seconds;
    }

    /**
     * Types 1 and 2 show the time, offset and repeat cards, and show the repeat count only while
     * the repeat box is checked. Type 3 shows only the at-end card. Other values leave visibility
     * unchanged.
     */
    public void updateCardVisibility(int chronoType, int vibrationType) {

        // Only type 1 reads this. When chronoType is 2, the at-end card is shown alongside the
        // other type-1 cards; otherwise it is hidden.
        boolean chronoIsTimer = (chronoType == 2);

        switch (vibrationType) {
            case 1:

                cardTime.setVisibility(View.VISIBLE);
                cardTimeOffset.setVisibility(View.VISIBLE);
                cardRepeat.setVisibility(View.VISIBLE);
                // cardRepeatCount follows the repeat box's current state rather than
                // vibrationType, so repeatCheckBox must be found before the first call.
                if (isRepeatChecked()) {
                    cardRepeatCount.setVisibility(View.VISIBLE);
                } else {
                    cardRepeatCount.setVisibility(View.GONE);
                }

                if (!chronoIsTimer) {
                    cardVibrationAtEnd.setVisibility(View.GONE);
                } else {
                    cardVibrationAtEnd.setVisibility(View.VISIBLE);
                }
                break;

            case 2:

                cardTime.setVisibility(View.VISIBLE);
                cardTimeOffset.setVisibility(View.VISIBLE);
                cardRepeat.setVisibility(View.VISIBLE);
                if (isRepeatChecked()) {
                    cardRepeatCount.setVisibility(View.VISIBLE);
                } else {
                    cardRepeatCount.setVisibility(View.GONE);
                }
                cardVibrationAtEnd.setVisibility(View.GONE);
                break;

            case 3:

                cardTime.setVisibility(View.GONE);
                cardTimeOffset.setVisibility(View.GONE);
                cardRepeat.setVisibility(View.GONE);
                cardRepeatCount.setVisibility(View.GONE);
                cardVibrationAtEnd.setVisibility(View.VISIBLE);
                break;

            default:
        }

        // Applied after the switch so it overrides every type. For example, with chronoType 3 and
        // type 1, only the time and offset cards stay visible.
        if (chronoType == 3) {
            cardRepeatCount.setVisibility(View.GONE);
            cardRepeat.setVisibility(View.GONE);
            cardVibrationAtEnd.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the select button is pressed.
     *
     * @param view The current activity view
     */
    public void onSelectVibration(View view) {
        Intent vibrationSelect = new Intent(this, SelectVibrationActivity.class);
        // onActivityResult checks the same request code, and the picker's answer arrives there as
        // the "Vibration" extra.
        startActivityForResult(vibrationSelect, 14276);
    }

    public void onPlayVibrationButton(View view) {
        // With no pattern yet, a toast is shown and the picker is opened instead of vibrating.
        if (null != pattern) {
            VibrationHelper.getInstance(this).vibrate(pattern, false);
        } else {
            Toast.makeText(this, R.string.no_vibration_selected_msg, Toast.LENGTH_LONG).show();
            onSelectVibration(view);
        }
    }

    /**
     * Called when pressed in toolbar.
     *
     * @param mi Menu item
     * @return True
     */
    public boolean onOptionsItemSelected(MenuItem mi) {

        // The toolbar save item goes through the same checks as the ok button; null is passed
        // because onOkButton never reads its view.
        if (mi.getItemId() == R.id.menu_save) {
            onOkButton(null);
            return true;
        }

        return super.onOptionsItemSelected(mi);
    }

    /**
     * Called when ok pressed.
     *
     * @param view View
     */
    public void onOkButton(View view) {
        // A missing pattern blocks saving, and the activity stays open.
        if (null == pattern) {
            showConfirmDialog(getResources().getString(R.string.no_vibration_selected_title), getResources().getString(R.string.no_vibration_selected_message));
        } else {
            // A repeating vibration needs at least 10 running seconds. With type 2 and 5 seconds
            // the warning is shown and the activity stays open, while 10 seconds passes; types 1
            // and 3 skip this check.
            if (vibrationType == 2 && isRunningBelow(10)) {
                String repeatingSmallWarning = getResources().getString(R.string.invalid_vibration_selected_title);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(repeatingSmallWarning);
                builder.setMessage(getResources().getString(R.string.repeating_vibration_to_small_message));
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                // The pattern is returned as its getPattern() string, the form findVibrationByName
                // matches, and both times are returned as totals in seconds.
                Intent response = new Intent();
                response.putExtra("RESPONSE_VIBRATION_PATTERN", pattern.getPattern());
                response.putExtra("RESPONSE_VIBRATION_RUNNING_SECONDS", runningSeconds);
                response.putExtra("RESPONSE_VIBRATION_OFFSET_SECONDS", offsetSeconds);
                response.putExtra("RESPONSE_VIBRATION_TYPE", vibrationType);
                response.putExtra("RESPONSE_VIBRATION_REPEAT_COUNT", repeatCount);
                setResult(RESULT_OK, response);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_toolbar_menu, menu);

        return true;
    }

    public void onSetRepeatCount(View view) {
        // Opens the count dialog preset with the current repeatCount and gives it the description
        // view to update.
        RepeatCountDialog.showDialog(this.getLayoutInflater(), this, repeatCount, repeatCountDescription);
    }

    public void onChangeVibrationTime(View view) {

        // The picker opens preset to the current running time. Its callback stores the new total
        // and refreshes the label, leaving the other fields alone.
        int seconds = TimeFormatter.getSeconds(getRunningSeconds());
        final int minutes = TimeFormatter.getMinutes(getRunningSeconds());

        MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hours, int minutes, int seconds) {

                // Update TextView to human readable string
                setRunningSeconds(TimeFormatter.toSeconds(hours, minutes, seconds));
                showTime(findViewById(R.id.vibration_time_value), hours, minutes, seconds);
            }
        }, TimeFormatter.getHours(getRunningSeconds()), minutes, seconds, true);
        timePickerDialog.show();
    }

    public void onChangeVibrationTimeOffset(View view) {

        // Works like onChangeVibrationTime but for the offset field and its label.
        int seconds = TimeFormatter.getSeconds(getOffsetSeconds());
        final int minutes = TimeFormatter.getMinutes(getOffsetSeconds());

        MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hours, int minutes, int seconds) {

                // Update TextView to human readable string
                setOffsetSeconds(TimeFormatter.toSeconds(hours, minutes, seconds));
                showTime(findViewById(R.id.vibration_time_offset_value), hours, minutes, seconds);
            }
        }, TimeFormatter.getHours(getOffsetSeconds()), minutes, seconds, true);
        timePickerDialog.show();
    }
}
