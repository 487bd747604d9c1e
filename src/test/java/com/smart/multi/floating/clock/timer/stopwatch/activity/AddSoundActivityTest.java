/*
 * Drives the add-sound screen under Robolectric by clicking its cards and check boxes, then reads
 * back the result intent it finishes with. Each test opens the screen through openAdd and the
 * other helpers statically imported from SoundVibrationSettingsActivityTest. pickSound starts the
 * sound picker as a real activity and feeds its answer back to the screen. Saves are checked both
 * ways. A refused save raises an alert and leaves the screen open. An accepted save sets extras
 * such as RESPONSE_SOUND_TYPE, the running and offset seconds and the repeat count.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static com.smart.multi.floating.clock.timer.stopwatch.activity.SoundVibrationSettingsActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.media.util.SoundNames;
import app.media.util.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The add/edit sound screen and its sound picker, opened from the list's menu. */
@RunWith(RobolectricTestRunner.class)
public class AddSoundActivityTest {

    /**
     * Makes a throwaway instance of the settings test to run its reset, so both classes start from
     * the same state and any change to that reset applies here too.
     */
    @Before
    public void reset() {
        new SoundVibrationSettingsActivityTest().reset();
    }

    /**
     * Gives View.VISIBLE, INVISIBLE or GONE, and throws NullPointerException if the id is not in
     * the activity's current layout.
     */
    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Opens the sound picker from the screen, picks the row at position and hands the choice back. */
    static void pickSound(AddSoundActivity a, int position) {
        a.findViewById(R.id.card_sound_file).performClick();
        // The shadow only records the intent the card click started, so the picker is built by
        // hand from that same intent.
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectSoundActivity picker = Robolectric.buildActivity(SelectSoundActivity.class, pick).setup().get();
        row((ListView) picker.findViewById(R.id.sound_picker), position).performClick();
        // The picker's result code and intent are read only after the row click has set them, then
        // handed to the screen as if the picker had finished.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void singleRepeatingAndAtEndShowTheirCards() throws Exception {
        // Opened with 1, the screen hides the at-end card and describes the sound as single;
        // opened with 2, it shows the at-end card.
        AddSoundActivity stopwatch = (AddSoundActivity) openAdd(1, R.id.menu_add_sound);
        assertEquals(View.GONE, visibility(stopwatch, R.id.card_sound_at_end)); // only a timer has an end
        assertEquals(stopwatch.getString(R.string.description_sound_type_single),
                text(stopwatch, R.id.sound_repeat_description));

        AddSoundActivity a = (AddSoundActivity) openAdd(2, R.id.menu_add_sound);
        assertEquals(View.VISIBLE, visibility(a, R.id.card_sound_at_end));
        assertEquals(View.GONE, visibility(a, R.id.card_sound_repeat_count));
        // Ticking repeat shows the repeat-count card and hides the at-end card, so repeat is
        // unticked again before at-end is ticked.
        a.findViewById(R.id.repeat_sound_checkbox).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.card_sound_repeat_count));
        assertEquals(View.GONE, visibility(a, R.id.card_sound_at_end));
        a.findViewById(R.id.repeat_sound_checkbox).performClick();
        a.findViewById(R.id.play_sound_at_end_checkbox).performClick();
        // With at-end ticked, the time and repeat cards are hidden, and the save below reports
        // type 3.
        assertEquals(View.GONE, visibility(a, R.id.card_sound_time));
        assertEquals(View.GONE, visibility(a, R.id.card_sound_repeat));
        // A sound must be picked first, or the save is refused with an alert instead of setting a
        // result.
        pickSound(a, 1);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("RESPONSE_SOUND_TYPE", -1));
    }

    @Test
    public void tickingOneBoxUnticksTheOtherAndKeepsItsOwnTick() throws Exception {
        AddSoundActivity a = (AddSoundActivity) openAdd(2, R.id.menu_add_sound);
        // Ticking at-end hides the repeat card. Setting repeat afterwards clears at-end and sets
        // soundType to 2, so the two boxes exclude each other and the later tick wins.
        a.playAtEndCheckBox.performClick();
        a.repeatCheckBox.setChecked(true); // its card is hidden now, so the box is ticked directly
        assertTrue(a.repeatCheckBox.isChecked());
        assertFalse(a.playAtEndCheckBox.isChecked());
        assertEquals(2, a.soundType);
    }

    @Test
    public void timePickersAndRepeatCountDialogSetWhatIsSaved() throws Exception {
        AddSoundActivity a = (AddSoundActivity) openAdd(1, R.id.menu_add_sound);
        // Until a count is picked, the description shows the infinity sign.
        assertEquals("repeat \u221e times", text(a, R.id.sound_repeat_count_description));
        a.findViewById(R.id.repeat_sound_checkbox).performClick();
        pickRepeatCount(a, R.id.card_sound_repeat_count, 3);
        assertEquals("repeat 3 times", text(a, R.id.sound_repeat_count_description));
        // 1 h 2 min 5 s is saved as 1·3600 + 2·60 + 5 = 3725 running seconds, and 0:00:07 as a
        // 7-second offset.
        pickTime(a, R.id.card_sound_time, 1, 2, 5);
        pickTime(a, R.id.card_sound_time_offset, 0, 0, 7);
        assertEquals("01:02:05", text(a, R.id.sound_time_value));
        assertEquals("00:00:07", text(a, R.id.sound_time_offset_value));
        pickSound(a, 0);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(3725, result.getIntExtra("RESPONSE_SOUND_RUNNING_SECONDS", -1));
        assertEquals(7, result.getIntExtra("RESPONSE_SOUND_OFFSET_SECONDS", -1));
        assertEquals(3, result.getIntExtra("RESPONSE_SOUND_REPEAT_COUNT", -1));
        // With repeat ticked, the saved type is 2.
        assertEquals(2, result.getIntExtra("RESPONSE_SOUND_TYPE", -1));
    }

    @Test
    public void soundPickerListsNamedSoundsPlaysADemoAndReturnsTheChoice() throws Exception {
        AddSoundActivity a = (AddSoundActivity) openAdd(2, R.id.menu_add_sound);
        // Play starts the picker as well as showing the toast, so the next started intent is the
        // picker's.
        a.findViewById(R.id.sound_play_button).performClick(); // nothing chosen: a toast, then the picker
        assertEquals(a.getString(R.string.no_sound_selected_msg), ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectSoundActivity picker = Robolectric.buildActivity(SelectSoundActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.sound_picker);
        // The picker has one row per entry in SoundNames.NAME_MAP, and each row's text is the
        // map's name for that row's file name.
        assertEquals(SoundNames.NAME_MAP.size(), list.getAdapter().getCount());
        SoundPlayer.Sound third = (SoundPlayer.Sound) list.getAdapter().getItem(2);
        assertEquals(SoundNames.NAME_MAP.get(third.getFileName()), text(row(list, 2), R.id.sound_picker_text));
        // The demo button is clicked before the row, because the row click sets the result. The
        // demo is checked last with waitFor, since it plays on another thread.
        row(list, 2).findViewById(R.id.demo_sound_button).performClick();
        row(list, 2).performClick();
        // The picker answers with code 12345 and the file name under "Sound", and the screen is
        // handed that same code.
        assertEquals(12345, shadowOf(picker).getResultCode());
        assertEquals(third.getFileName(), shadowOf(picker).getResultIntent().getStringExtra("Sound"));
        assertTrue(waitFor(third::isPlayable)); // the demo plays on its own thread

        shadowOf(a).receiveResult(pick, 12345, shadowOf(picker).getResultIntent());
        assertEquals(SoundNames.NAME_MAP.get(third.getFileName()), text(a, R.id.title_sound_file));
    }

    @Test
    public void saveRefusesNoSoundAndAShortRepeatElseReturnsTheSound() throws Exception {
        AddSoundActivity a = (AddSoundActivity) openAdd(2, R.id.menu_add_sound);
        // Saving with no sound picked shows an alert and keeps the screen open.
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertEquals(a.getString(R.string.no_sound_selected_message), message(latestAlert()));
        assertFalse(a.isFinishing());

        pickSound(a, 4);
        a.findViewById(R.id.repeat_sound_checkbox).performClick();
        // A repeating sound with 9 seconds of running time is refused while 10 is accepted, so the
        // shortest accepted time lies between the two.
        pickTime(a, R.id.card_sound_time, 0, 0, 9);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertEquals(a.getString(R.string.repeating_sound_to_small_message), message(latestAlert()));
        assertFalse(a.isFinishing());

        pickTime(a, R.id.card_sound_time, 0, 0, 10);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The returned file name is that of index 4 in SoundPlayer's list, the same position
        // pickSound clicked, so the picker's rows follow that list's order.
        assertEquals(SoundPlayer.getInstance(a).getSounds().get(4).getFileName(),
                result.getStringExtra("RESPONSE_SOUND_FILE_NAME"));
        assertEquals(2, result.getIntExtra("RESPONSE_SOUND_TYPE", -1));
        assertEquals(10, result.getIntExtra("RESPONSE_SOUND_RUNNING_SECONDS", -1));
    }
}
