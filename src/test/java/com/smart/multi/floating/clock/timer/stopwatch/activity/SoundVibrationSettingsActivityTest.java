/*
 * Tests SoundVibrationSettingsActivity and the add screens it opens, building each start intent
 * the way the add card does: a chrono type plus JSON arrays of SoundAlarm and VibrationAlarm under
 * SOUND and VIBRATION. Every start idles the main looper. Child screens are chained by hand: the
 * test takes the started intent, builds the child with start, saves it, and passes the child's
 * result code and intent back to the list with receiveResult. row measures and lays the ListView
 * out so its children exist, and the picker and popup helpers drive the dialogs each card or row
 * opens. reset clears the SoundPlayer and VibrationHelper singletons and restores the vibrator
 * before each test.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.media.util.ConfigParser;
import app.media.util.SoundPlayer;
import app.media.util.VibrationHelper;
import app.model.SoundAlarm;
import app.model.VibrationAlarm;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sound and vibration list, started as AddChronoActivity's card starts it; helpers for the add screens. */
@RunWith(RobolectricTestRunner.class)
public class SoundVibrationSettingsActivityTest {

    /**
     * Asset file name of a sound used in two rows; the list shows it with the title "Cute".
     */
    static final String CUTE = "Zen_ag_CUTE_short.mp3";

    /** The players are singletons of the app context, and a test may take the vibrator away. */
    @Before
    public void reset() {
        SoundPlayer.instance = null;
        VibrationHelper.instance = null;
        shadowOf(vibrator()).setHasVibrator(true);
    }

    static Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A deleted sound is still sent in the intent and returned on save, but the list does not show
     * it.
     */
    static SoundAlarm sound(int type, int seconds, String file, boolean deleted) {
        SoundAlarm s = new SoundAlarm();
        s.setType(type);
        s.setRunningSeconds(seconds);
        s.setFileName(file);
        s.setDeleted(deleted);
        return s;
    }

    static VibrationAlarm vibration(int type, int seconds, String pattern) {
        VibrationAlarm v = new VibrationAlarm();
        v.setType(type);
        v.setRunningSeconds(seconds);
        v.setPattern(pattern);
        return v;
    }

    /** As AddChronoActivity.setupSoundVibrationCard sends it: both lists as JSON arrays of toJson. */
    static Intent intent(int chronoType, SoundAlarm[] sounds, VibrationAlarm... vibrations) throws Exception {
        JSONArray s = new JSONArray();
        for (SoundAlarm a : sounds) s.put(a.toJson());
        JSONArray v = new JSONArray();
        for (VibrationAlarm a : vibrations) v.put(a.toJson());
        // Builds an explicit intent to the list screen, as the add card does, with the type and
        // both arrays as strings.
        return new Intent(RuntimeEnvironment.getApplication(), SoundVibrationSettingsActivity.class)
                .putExtra("CHRONO_TYPE", chronoType).putExtra("SOUND", s.toString()).putExtra("VIBRATION", v.toString());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    static SoundVibrationSettingsActivity start(Intent intent) {
        return start(SoundVibrationSettingsActivity.class, intent);
    }

    /**
     * Three sounds, one of them deleted, and two vibrations: four visible rows, the sounds at 0
     * and 1 and the vibrations at 2 and 3.
     */
    static SoundVibrationSettingsActivity startTwoAndTwo() throws Exception {
        return start(intent(2, new SoundAlarm[]{sound(1, 5, CUTE, false),
                        sound(2, 30, "Zen_mg_JFK_LO_short.mp3", false), sound(3, 0, CUTE, true)},
                vibration(3, 0, "0,300,200,300,0"), vibration(2, 20, "0,1000,0")));
    }

    /**
     * Starts an empty list for the chrono type, taps the add menu, and builds whatever class the
     * started intent names.
     */
    static Activity openAdd(int chronoType, int menuId) throws Exception {
        SoundVibrationSettingsActivity a = start(intent(chronoType, new SoundAlarm[0]));
        shadowOf(a).clickMenuItem(menuId);
        Intent add = shadowOf(a).getNextStartedActivity();
        return start(Class.forName(add.getComponent().getClassName()).asSubclass(Activity.class), add);
    }

    /** Waits up to 3 s for what a player or vibration thread does. */
    static boolean waitFor(BooleanSupplier done) throws Exception {
        // At most 60 rounds of 50 ms, about 3 s of real time; the result of the final check is
        // returned so callers can assert on it.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return done.getAsBoolean();
    }

    static String vibrated(String expected) throws Exception {
        // The actual pattern is returned even on a timeout, so assertEquals shows what vibrated
        // instead of a bare false.
        waitFor(() -> expected.equals(Arrays.toString(shadowOf(vibrator()).getPattern())));
        return Arrays.toString(shadowOf(vibrator()).getPattern());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View row(SoundVibrationSettingsActivity a, int position) {
        return row((ListView) a.findViewById(R.id.sound_vibration_list), position);
    }

    /** The list row at position, laid out as the list shows it. */
    static View row(ListView list, int position) {
        // An exact 1080 by 1920 layout makes the ListView create its visible children; without it
        // getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    static int count(SoundVibrationSettingsActivity a) {
        return ((ListView) a.findViewById(R.id.sound_vibration_list)).getAdapter().getCount();
    }

    /** Clicks a time card and sets its picker (the stand-in time picker with seconds) to h:m:s. */
    static void pickTime(Activity a, int cardId, int h, int m, int s) {
        a.findViewById(cardId).performClick();
        MyTimePickerDialog picker = (MyTimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets hours, minutes and seconds, then confirms; idling lets the card show the chosen
        // time.
        picker.updateTime(h, m, s);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickRepeatCount(Activity a, int cardId, int count) {
        a.findViewById(cardId).performClick();
        AlertDialog dialog = latestAlert();
        ((NumberPicker) dialog.findViewById(R.id.repeat_count_picker)).setValue(count);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static AlertDialog latestAlert() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so the helper also
        // requires it to be showing.
        assertTrue("no dialog shown", d.isShowing());
        return d;
    }

    static String message(AlertDialog dialog) {
        return text(dialog.findViewById(android.R.id.message));
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Clicks the row menu's item at position: an androidx PopupMenu shows a list in a PopupWindow. */
    static void clickPopupItem(int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) content = ((ViewGroup) content).getChildAt(0);
        ((ListView) content).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void emptyListShowsOnboardingAndFilledListShowsRows() throws Exception {
        SoundVibrationSettingsActivity empty = start(intent(1, new SoundAlarm[0]));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_list_frog).getVisibility());
        assertEquals(empty.getString(R.string.add_sound_vibration_onboarding), text(empty, R.id.tv_emptyList));

        SoundVibrationSettingsActivity a = startTwoAndTwo();
        assertEquals(View.GONE, a.findViewById(R.id.empty_list_frog).getVisibility());
        assertEquals(4, count(a)); // the deleted sound is not listed
        assertEquals("Cute", text(row(a, 0), R.id.sound_vibration_title));
        // A type 1 sound with 5 seconds is described as played at 00:00:05; the trailing space is
        // part of the checked text.
        assertEquals("Plays at 00:00:05 ", text(row(a, 0), R.id.sound_vibration_description));
        assertEquals(a.getString(R.string.vibration_short_name_2x), text(row(a, 2), R.id.sound_vibration_title));
        assertEquals("Vibrates at the end", text(row(a, 2), R.id.sound_vibration_description));
    }

    @Test
    public void addMenusOpenTheAddScreensAndTheNewSoundIsListed() throws Exception {
        SoundVibrationSettingsActivity a = startTwoAndTwo();
        shadowOf(a).clickMenuItem(R.id.menu_add_sound);
        Intent add = shadowOf(a).getNextStartedActivity();
        AddSoundActivity addSound = start(AddSoundActivity.class, add);
        addSound.findViewById(R.id.card_sound_file).performClick();
        // Answers the file pick with an asset name as the Sound extra, so saving adds that sound.
        shadowOf(addSound).receiveResult(shadowOf(addSound).getNextStartedActivity(), 12345,
                new Intent().putExtra("Sound", "Tek_mg_HOMING_short_1.mp3"));
        shadowOf(addSound).clickMenuItem(R.id.menu_save);
        shadowOf(a).receiveResult(add, shadowOf(addSound).getResultCode(), shadowOf(addSound).getResultIntent());
        // Four rows plus the new sound; sounds come first, so it is at row 2 as "Homing" and the
        // vibrations move down.
        assertEquals(5, count(a));
        assertEquals("Homing", text(row(a, 2), R.id.sound_vibration_title));

        shadowOf(a).clickMenuItem(R.id.menu_add_vibration);
        assertEquals(AddVibrationActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With no vibrator, the vibration menu starts no screen and only shows the toast.
        shadowOf(vibrator()).setHasVibrator(false);
        shadowOf(a).clickMenuItem(R.id.menu_add_vibration);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.vibration_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowPopupEditsAndDeletesAndSaveReturnsBothListsWithDeletedFlagged() throws Exception {
        SoundVibrationSettingsActivity a = startTwoAndTwo();
        row(a, 1).performClick();
        clickPopupItem(0); // edit
        Intent edit = shadowOf(a).getNextStartedActivity();
        AddSoundActivity editSound = start(AddSoundActivity.class, edit);
        assertEquals("JFK", text(editSound, R.id.title_sound_file));
        assertEquals("00:00:30", text(editSound, R.id.sound_time_value));
        // 0 h 1 min 0 s is 60 s; row 1 then reads every 00:01:00, and the saved sound holds 60
        // running seconds.
        pickTime(editSound, R.id.card_sound_time, 0, 1, 0);
        shadowOf(editSound).clickMenuItem(R.id.menu_save);
        shadowOf(a).receiveResult(edit, shadowOf(editSound).getResultCode(), shadowOf(editSound).getResultIntent());
        assertEquals("Plays every 00:01:00 ", text(row(a, 1), R.id.sound_vibration_description));

        // Row 2 is the first vibration; confirming its delete leaves three visible rows.
        row(a, 2).performClick();
        clickPopupItem(1); // delete
        AlertDialog confirm = latestAlert();
        assertEquals(a.getString(R.string.delete_vibration_msg), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, count(a));

        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertTrue(a.isFinishing());
        // Save finishes with 12345 as the result code and returns both lists under SOUND_SETTINGS
        // and VIBRATION_SETTINGS.
        assertEquals(12345, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        List<SoundAlarm> sounds = ConfigParser.parseSoundAlarms(result.getStringExtra("SOUND_SETTINGS"));
        List<VibrationAlarm> vibrations = ConfigParser.parseVibrationAlarms(result.getStringExtra("VIBRATION_SETTINGS"));
        // Deleted entries stay in the returned lists with their flag set: the sound that arrived
        // deleted and the vibration just deleted.
        assertEquals(3, sounds.size());
        assertEquals(60, sounds.get(1).getRunningSeconds());
        assertTrue(sounds.get(2).isDeleted());
        assertEquals(2, vibrations.size());
        assertTrue(vibrations.get(0).isDeleted());
        assertFalse(vibrations.get(1).isDeleted());
    }

    @Test
    public void demoButtonsPlayTheSoundAndVibrateOnce() throws Exception {
        SoundVibrationSettingsActivity a = startTwoAndTwo();
        // Row 0 plays the first sound and row 2 vibrates the first pattern.
        row(a, 0).findViewById(R.id.demo_sound_button).performClick();
        row(a, 2).findViewById(R.id.demo_sound_button).performClick();
        // both run on their own threads; the sound pool loads the asset and plays it when loaded
        assertTrue(waitFor(() -> SoundPlayer.getInstance(a).findSoundByName(CUTE).isPlayable()));
        // Compares the pattern as text so that waitFor can poll it.
        assertEquals("[0, 300, 200, 300, 0]", vibrated("[0, 300, 200, 300, 0]"));
        assertEquals(-1, shadowOf(vibrator()).getRepeat()); // once
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        SoundVibrationSettingsActivity a = startTwoAndTwo();
        // Back only shows the cancel prompt; the screen finishes once the positive button is
        // pressed.
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        AlertDialog ask = latestAlert();
        assertEquals(a.getString(R.string.cancel_question), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void clockEditsAVibrationWithoutRepeatOrEnd() throws Exception {
        // A list for type 3 holding one 9 s vibration; its edit screen must show 00:00:09 and hide
        // the repeat and at-end cards.
        SoundVibrationSettingsActivity list = start(intent(3, new SoundAlarm[0], vibration(1, 9, "0,300,0")));
        row(list, 0).performClick();
        clickPopupItem(0);
        AddVibrationActivity a = start(AddVibrationActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals(a.getString(R.string.vibration_short_name_1x), text(a, R.id.title_vibration_pattern));
        assertEquals("00:00:09", text(a, R.id.vibration_time_value));
        assertEquals(View.GONE, a.findViewById(R.id.card_vibration_repeat).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.card_vibration_at_end).getVisibility());
    }
}
