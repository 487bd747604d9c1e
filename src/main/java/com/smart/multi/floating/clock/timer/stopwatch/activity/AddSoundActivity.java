/*
 * Edits one sound entry for a chrono and returns it to the caller. onCreate reads the current
 * values from the launching intent's extras and fills the time texts, checkboxes and cards.
 * onOkButton sends the edited values back in a RESULT_OK intent. The sound file is chosen by
 * starting SelectSoundActivity for a result; the file name that comes back in onActivityResult is
 * matched against SoundPlayer's list. The time pickers write runningSeconds and offsetSeconds. The
 * two checkboxes are mutually exclusive and set soundType, after which updateCardVisibility shows
 * the cards that apply.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.List;

import app.media.util.Logger;
import app.media.util.RepeatCountDialog;
import app.media.util.SoundNames;
import app.media.util.SoundPlayer;
import app.media.util.TimeFormatter;

public class AddSoundActivity extends AddSoundVibrationActivity {

    /**
     * Total seconds edited by the sound-time picker and returned as
     * RESPONSE_SOUND_RUNNING_SECONDS.
     */
    public int runningSeconds;
    /**
     * Total seconds edited by the offset picker and returned as RESPONSE_SOUND_OFFSET_SECONDS.
     */
    public int offsetSeconds;

    /**
     * The request code that lets onActivityResult recognise the result of the sound picker.
     */
    private static final int SELECT_SOUND_CODE = 34876;

    /**
     * Stays null until a sound is chosen or passed in, and onOkButton will not return a result
     * while it is null.
     */
    public SoundPlayer.Sound selectedSound;

    public int chronoType;
    public int soundType;
    public int repeatCount = 0;
    public TextView soundFileTitle;
    public TextView repeatCountDescription;
    public TextView repeatDescription;
    public CardView soundTimeCard;
    public CardView atEndCard;
    public CardView soundTimeOffsetCard;
    public CardView repeatCard;
    public CardView repeatCountCard;

    public CheckBox repeatCheckBox;
    public CheckBox playAtEndCheckBox;

    @Override
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getOffsetSeconds () {
        return offsetSeconds;
    }

    public int getRunningSeconds () {
        return runningSeconds;
    }

    /**
     * Walks SoundPlayer's sound list looking for an exact file-name match. Returns null when
     * nothing matches.
     */
    public final SoundPlayer.Sound findSoundByName (String name) {
        SoundPlayer soundPlayer = SoundPlayer.getInstance(this);
        List<SoundPlayer.Sound> sounds = soundPlayer.getSounds();
        for (SoundPlayer.Sound sound : sounds)
            if (sound.getFileName().equals(name))
                return sound;
        return null;
    }

    public final boolean isRepeatChecked () {
        return repeatCheckBox.isChecked();
    }

    /**
     * The comparison is strict. With a limit of 10, a value of 9 seconds counts as shorter and 10
     * does not.
     */
    public final boolean isRunningShorterThan (int seconds) {
        return runningSeconds < seconds;
    }

    public void setOffsetSeconds (int offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    public void setRunningSeconds (int runningSeconds) {
        this.runningSeconds = runningSeconds;
    }

    public void showTimeText (TextView textView, int h, int m, int s) {
        textView.setText(TimeFormatter.format(h, m, s));
    }

    // chronoType 2 is the timer, 3 the clock; soundType 1 single, 2 repeating, 3 at end
    public void updateCardVisibility (int chronoType, int soundType) {
        // The at-end card is shown for a single sound only when this is a timer.
        boolean isTimer = chronoType == 2;
        // Case 1 on a timer leaves the time, offset, repeat and at-end cards visible. On a clock,
        // the block after the switch hides the repeat and at-end cards. A soundType outside 1 to 3
        // changes nothing in the switch.
        switch (soundType) {
            case 1:
                soundTimeCard.setVisibility(View.VISIBLE);
                soundTimeOffsetCard.setVisibility(View.VISIBLE);
                repeatCard.setVisibility(View.VISIBLE);
                // The repeat-count card follows the repeat checkbox, so it appears only while
                // repeating is ticked.
                if (isRepeatChecked())
                    repeatCountCard.setVisibility(View.VISIBLE);
                else
                    repeatCountCard.setVisibility(View.GONE);
                if (!isTimer)
                    atEndCard.setVisibility(View.GONE);
                else
                    atEndCard.setVisibility(View.VISIBLE);
                break;
            case 2:
                soundTimeCard.setVisibility(View.VISIBLE);
                soundTimeOffsetCard.setVisibility(View.VISIBLE);
                repeatCard.setVisibility(View.VISIBLE);
                if (isRepeatChecked())
                    repeatCountCard.setVisibility(View.VISIBLE);
                else
                    repeatCountCard.setVisibility(View.GONE);
                atEndCard.setVisibility(View.GONE);
                break;
            case 3:
                soundTimeCard.setVisibility(View.GONE);
                soundTimeOffsetCard.setVisibility(View.GONE);
                repeatCard.setVisibility(View.GONE);
                repeatCountCard.setVisibility(View.GONE);
                // With a clock, the block below hides this card again, so soundType 3 on a clock
                // leaves all five cards hidden.
                atEndCard.setVisibility(View.VISIBLE);
                break;
        }
        // For a clock, these three cards are hidden whatever soundType is. This block must
        // stay after the switch so it overrides it.
        if (chronoType == 3) {
            repeatCountCard.setVisibility(View.GONE);
            repeatCard.setVisibility(View.GONE);
            atEndCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode,
                                  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. If the picker returns no data, getExtras throws inside the
        // try and the previous selection stays. If the name matches no sound, selectedSound
        // becomes null before the title lookup throws.
        if (requestCode == SELECT_SOUND_CODE)
            try {
                String selectedSoundFileName = data.getExtras().getString("Sound");
                selectedSound = findSoundByName(selectedSoundFileName);
                // The title shows the display name that SoundNames.NAME_MAP gives for the file
                // name.
                soundFileTitle.setText(SoundNames.NAME_MAP.get(selectedSound.getFileName()));
            } catch (Exception e) {
                Logger.error("AddSoundActivity", Logger.getStackTrace(e));
            }
    }

    /**
     * The picker opens at the current runningSeconds split into hours, minutes and seconds. On
     * confirm, the listener stores the total seconds and redraws the time text.
     */
    public void onChangeSoundTime (View v) {
        int seconds = TimeFormatter.getSeconds(getRunningSeconds());
        int minutes = TimeFormatter.getMinutes(getRunningSeconds());
        MyTimePickerDialog dialog = new MyTimePickerDialog(this,
                new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet (TimePicker view, int h, int m, int s) {
                        setRunningSeconds(TimeFormatter.toSeconds(h, m, s));
                        showTimeText(findViewById(R.id.sound_time_value), h, m, s);
                    }
                },
            TimeFormatter.getHours(getRunningSeconds()), minutes, seconds, true);
        dialog.show();
    }

    /**
     * Works like onChangeSoundTime, but for offsetSeconds and its text view.
     */
    public void onChangeSoundTimeOffset (View v) {
        int seconds = TimeFormatter.getSeconds(getOffsetSeconds());
        int minutes = TimeFormatter.getMinutes(getOffsetSeconds());
        MyTimePickerDialog dialog = new MyTimePickerDialog(this,
                new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet (TimePicker view, int h, int m, int s) {
                        setOffsetSeconds(TimeFormatter.toSeconds(h, m, s));
                        showTimeText(findViewById(R.id.sound_time_offset_value), h, m, s);
                    }
                },
            TimeFormatter.getHours(getOffsetSeconds()), minutes, seconds, true);
        dialog.show();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every card and text view must be looked up before updateCardVisibility and the
        // description updates at the end of this method.
        setContentView(R.layout.activity_add_sound);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitleAndIcon(R.string.select_sound_title, R.drawable.ic_sound_black);
        atEndCard = findViewById(R.id.card_sound_at_end);
        soundTimeCard = findViewById(R.id.card_sound_time);
        soundTimeOffsetCard = findViewById(R.id.card_sound_time_offset);
        repeatCard = findViewById(R.id.card_sound_repeat);
        repeatCountCard = findViewById(R.id.card_sound_repeat_count);
        repeatCountDescription = findViewById(R.id.sound_repeat_count_description);
        Bundle bundle = getIntent().getExtras();
        // An int extra that is missing reads as 0, so a missing KEY_TYPE leaves soundType at 0,
        // which matches no case in the switches below.
        chronoType = bundle.getInt("CHRONO_TYPE");
        soundType = bundle.getInt("KEY_TYPE");
        repeatCount = bundle.getInt("KEY_REPEAT_COUNT");
        setRunningSeconds(bundle.getInt("KEY_RUNNING_SECONDS"));
        int seconds = TimeFormatter.getSeconds(getRunningSeconds());
        showTimeText(findViewById(R.id.sound_time_value), TimeFormatter.getHours(getRunningSeconds()),
                TimeFormatter.getMinutes(getRunningSeconds()), seconds);
        setOffsetSeconds(bundle.getInt("KEY_OFFSET_SECONDS"));
        seconds = TimeFormatter.getSeconds(getOffsetSeconds());
        showTimeText(findViewById(R.id.sound_time_offset_value), TimeFormatter.getHours(getOffsetSeconds()),
                TimeFormatter.getMinutes(getOffsetSeconds()), seconds);
        soundFileTitle = findViewById(R.id.title_sound_file);
        repeatDescription = findViewById(R.id.sound_repeat_description);
        String soundFilePath = bundle.getString("KEY_SOUNDFILE");
        // A missing or empty file name leaves selectedSound null and the title at its layout
        // default.
        if (soundFilePath != null && soundFilePath.length() > 0) {
            selectedSound = findSoundByName(soundFilePath);
            soundFileTitle.setText(SoundNames.NAME_MAP.get(selectedSound.getFileName()));
        }
        repeatCheckBox = findViewById(R.id.repeat_sound_checkbox);
        // The box is checked before its listener is attached, so setting the initial state does
        // not run the handler.
        repeatCheckBox.setChecked(soundType == 2);
        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                // Checking one box unchecks the other; unchecking leaves the other alone.
                // playAtEndCheckBox is assigned later in onCreate, which is before this handler
                // can run on user input.
                if (isChecked)
                    playAtEndCheckBox.setChecked(false);
                // When the other box was checked, unchecking it above runs its listener, which
                // sets soundType to 1. This assignment must come after that call so the new type
                // wins.
                if (isChecked)
                    soundType = 2;
                else
                    soundType = 1;
                updateCardVisibility(chronoType, soundType);
            }});

        playAtEndCheckBox = findViewById(R.id.play_sound_at_end_checkbox);
        playAtEndCheckBox.setChecked(soundType == 3);
        playAtEndCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    repeatCheckBox.setChecked(false);
                if (isChecked)
                    soundType = 3;
                else
                    soundType = 1;
                updateCardVisibility(chronoType, soundType);
            }});
        // The description reflects only the soundType read at creation; the checkbox handlers do
        // not change it.
        switch (soundType) {
            case 1:
                repeatDescription.setText(R.string.description_sound_type_single);
                break;
            case 2:
                repeatDescription.setText(R.string.description_sound_type_repeating);
                break;
            case 3:
                repeatDescription.setText(R.string.description_sound_type_at_end);
                break;
        }
        updateCardVisibility(chronoType, soundType);
        // Shows the text for the repeatCount received from the intent.
        RepeatCountDialog.updateDescription(repeatCount, this, repeatCountDescription);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            // The save menu item goes through the same checks as the OK button. The view argument
            // is not needed.
            onOkButton(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onOkButton(View v) {
        if (selectedSound == null) {
            showConfirmDialog(getResources().getString(R.string.no_sound_selected_title),
                    getResources().getString(R.string.no_sound_selected_message));
        } else if (soundType == 2 && isRunningShorterThan(10)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.invalid_sound_selected_title));
            builder.setMessage(getResources().getString(R.string.repeating_sound_to_small_message));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            Intent data = new Intent();
            // These five keys are the reply contract with the caller. Values are returned as they
            // are currently held in the fields.
            data.putExtra("RESPONSE_SOUND_FILE_NAME", selectedSound.getFileName());
            data.putExtra("RESPONSE_SOUND_RUNNING_SECONDS", runningSeconds);
            data.putExtra("RESPONSE_SOUND_OFFSET_SECONDS", offsetSeconds);
            data.putExtra("RESPONSE_SOUND_TYPE", soundType);
            data.putExtra("RESPONSE_SOUND_REPEAT_COUNT", repeatCount);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void onPlaySoundButton (View v) {
        // With no sound chosen, a toast explains why and the sound picker opens instead.
        if (selectedSound != null)
            SoundPlayer.getInstance(this).playSound(selectedSound, false);
        else {
            Toast.makeText(this, R.string.no_sound_selected_msg, Toast.LENGTH_LONG).show();
            onSelectSound(v);
        }
    }

    public void onSelectSound (View v) {
        Intent intent = new Intent(this, SelectSoundActivity.class);
        startActivityForResult(intent, SELECT_SOUND_CODE);
    }

    public void onSetRepeatCount (View v) {
        // The dialog starts from the current repeatCount and updates repeatCountDescription.
        RepeatCountDialog.show(getLayoutInflater(), this, repeatCount, repeatCountDescription);
    }
}
