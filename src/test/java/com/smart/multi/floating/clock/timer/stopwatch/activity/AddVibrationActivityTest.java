/*
 * Drives the add-vibration screen and its pattern picker the same way the sound test drives its
 * screen, using the helpers and reset from SoundVibrationSettingsActivityTest. One test walks the
 * picker. It lists seven patterns, a row's demo button vibrates that pattern, and a row click
 * answers with the pattern as a comma-separated string. The other tests skip the picker by calling
 * onActivityResult directly with such an answer. They then check which saves are refused and which
 * extras an accepted save returns.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static com.smart.multi.floating.clock.timer.stopwatch.activity.SoundVibrationSettingsActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The add/edit vibration screen and its pattern picker, opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class AddVibrationActivityTest {

    @Before
    public void reset() {
        new SoundVibrationSettingsActivityTest().reset();
    }

    @Test
    public void pickerListsTheSevenPatternsVibratesADemoAndReturnsTheChoice() throws Exception {
        AddVibrationActivity a = (AddVibrationActivity) openAdd(2, R.id.menu_add_vibration);
        // The card click only records the picker intent, so the picker is built by hand from it.
        a.findViewById(R.id.card_vibration_pattern).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectVibrationActivity picker = Robolectric.buildActivity(SelectVibrationActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.vibration_picker);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.vibration_sos_name), text(row(list, 6), R.id.vibration_picker_text));
        assertEquals(a.getString(R.string.vibration_sos_description),
                text(row(list, 6), R.id.vibration_picker_description));
        // Row 3's demo is expected to vibrate [0, 1000, 0], which is the list form of the pattern.
        // Row 4 instead answers with its pattern joined by commas.
        row(list, 3).findViewById(R.id.demo_vibration_button).performClick();
        assertEquals("[0, 1000, 0]", vibrated("[0, 1000, 0]"));
        row(list, 4).performClick();
        assertEquals(12345, shadowOf(picker).getResultCode());
        assertEquals("0,1000,200,1000,0", shadowOf(picker).getResultIntent().getStringExtra("Vibration"));

        // Once the answer is handed back, the screen shows the pattern's name, and its play button
        // vibrates the same pattern.
        shadowOf(a).receiveResult(pick, 12345, shadowOf(picker).getResultIntent());
        assertEquals(a.getString(R.string.vibration_long_name_2x), text(a, R.id.title_vibration_pattern));
        a.findViewById(R.id.vibration_play_button).performClick();
        assertEquals("[0, 1000, 200, 1000, 0]", vibrated("[0, 1000, 200, 1000, 0]"));
    }

    @Test
    public void saveRefusesNoPatternAndAShortRepeatElseReturnsThePickedValues() throws Exception {
        AddVibrationActivity a = (AddVibrationActivity) openAdd(2, R.id.menu_add_vibration);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertEquals(a.getString(R.string.no_vibration_selected_message), message(latestAlert()));
        a.onActivityResult(14276, 12345, new Intent().putExtra("Vibration", "0,300,0")); // as the picker answers
        // Once a pattern is set, the at-end card shows. Ticking repeat hides it again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_vibration_at_end).getVisibility());
        a.findViewById(R.id.repeat_vibration_checkbox).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.card_vibration_at_end).getVisibility());
        // As with sounds, a repeat of 9 seconds is refused and the screen stays open.
        pickTime(a, R.id.card_vibration_time, 0, 0, 9);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertEquals(a.getString(R.string.repeating_vibration_to_small_message), message(latestAlert()));
        assertFalse(a.isFinishing());

        pickRepeatCount(a, R.id.card_vibration_repeat_count, 4);
        assertEquals("repeat 4 times", text(a, R.id.vibration_repeat_count_description));
        // 0:01:00 is saved as 60 running seconds and 0:00:03 as a 3-second offset, together with
        // the count 4 and type 2 for repeat.
        pickTime(a, R.id.card_vibration_time, 0, 1, 0);
        pickTime(a, R.id.card_vibration_time_offset, 0, 0, 3);
        assertEquals("00:00:03", text(a, R.id.vibration_time_offset_value));
        shadowOf(a).clickMenuItem(R.id.menu_save);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("0,300,0", result.getStringExtra("RESPONSE_VIBRATION_PATTERN"));
        assertEquals(2, result.getIntExtra("RESPONSE_VIBRATION_TYPE", -1));
        assertEquals(60, result.getIntExtra("RESPONSE_VIBRATION_RUNNING_SECONDS", -1));
        assertEquals(3, result.getIntExtra("RESPONSE_VIBRATION_OFFSET_SECONDS", -1));
        assertEquals(4, result.getIntExtra("RESPONSE_VIBRATION_REPEAT_COUNT", -1));
    }

    @Test
    public void atEndTickedAfterRepeatIsWhatIsSaved() throws Exception {
        AddVibrationActivity a = (AddVibrationActivity) openAdd(2, R.id.menu_add_vibration);
        a.onActivityResult(14276, 12345, new Intent().putExtra("Vibration", "0,300,0"));
        // Repeat is ticked by click and at-end is then set directly. The later tick clears repeat,
        // and the save reports type 3.
        a.repeatCheckBox.performClick();
        a.playAtEndCheckBox.setChecked(true); // its card is hidden now, so the box is ticked directly
        assertFalse(a.repeatCheckBox.isChecked());
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("RESPONSE_VIBRATION_TYPE", -1));
    }
}
