/*
 * Robolectric tests that drive the add and edit chrono screens the way a user would. add() starts
 * the app through StartAppTest.start at most once per test, picks an add entry from MainActivity's
 * menu, and builds the started screen with open(), which idles the main looper past the preview's
 * first pass. The tests then tap cards, dialogs and sheets, idle the looper so posted work runs,
 * and check the preview, the chrono model and the card texts. Saves finish on another thread, so
 * awaitFinish polls for the screen to finish, and stored rows are read back through db() inside
 * offMain.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static app.database.dao.DataStoreTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.shawnlin.numberpicker.NumberPicker;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.StartAppTest;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;
import com.smart.multi.floating.clock.timer.stopwatch.view.ChronographLayout;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.dao.DatabaseManager;
import app.media.util.TimeFormatter;
import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.VibrationAlarm;
import app.pair.StringPair;

/** The add and edit screens, opened from the chrono list as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddChronoActivityTest {

    /**
     * The app's main screen, started by the first add() in a test and reused by later adds in that
     * test; JUnit makes a new instance for each test method, so each test starts the app afresh.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Drops the static DatabaseManager instance before each test, so db() goes through
        // getInstance again rather than reusing what an earlier test left there.
        DatabaseManager.instance = null;
    }

    /**
     * The app's database, reached through DatabaseManager.getInstance with the Robolectric
     * application; the tests call its DAOs inside offMain.
     */
    static AppDatabase db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
    }

    /**
     * Advances Robolectric's paused main looper by the given time and runs every task posted or
     * delayed within it; the tests use this in place of real waiting for Handler work such as
     * debounces and preview ticks.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The chrono list's add entry (menu_add_stopwatch/timer/clock) and the screen it opens. */
    AddChronoActivity add(int menuId) throws Exception {
        // The first add in a test starts the whole app through the splash; later adds in the same
        // test click the same main screen's menu.
        if (main == null) main = (MainActivity) StartAppTest.start();
        shadowOf(main).clickMenuItem(menuId);
        // The menu click makes MainActivity start the add screen; the recorded intent is taken off
        // the queue and built into a real activity.
        return open(shadowOf(main).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) throws Exception {
        A activity = (A) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(1100); // the preview's first pass; past the cards' one-second debounce
        return activity;
    }

    /** Waits for the save thread to finish the screen. */
    static void awaitFinish(Activity activity) throws Exception {
        // Polls at most 200 times. Each pass sleeps 10 ms of real time for the background save,
        // then idles 10 ms of looper time so work posted back to the main thread can run, giving
        // about two seconds before the assertion below fails.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the current hour in the given zone as "HH:" (14:05 there gives "14:"), in the same
     * form as the preview's hour text.
     */
    static String clockHour(String zone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    /**
     * Checks every listed view against one visibility; the resource entry name is the assertion
     * message, so a failure names the card rather than its number.
     */
    static void assertVisibility(Activity a, int visibility, int... ids) {
        for (int id : ids) assertEquals(a.getResources().getResourceEntryName(id), visibility, a.findViewById(id).getVisibility());
    }

    /**
     * Text of a TextView on the screen; fails with ClassCastException if the id names another kind
     * of view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * All three add entries are checked within one app start, since add() reuses main: which cards
     * each type hides or shows, and how its preview answers taps.
     */
    @Test
    public void eachAddScreenHidesItsCardsAndRunsItsPreview() throws Exception {
        AddChronoActivity stopwatch = add(R.id.menu_add_stopwatch);
        assertVisibility(stopwatch, View.GONE, R.id.card_timezone, R.id.card_timer_duration, R.id.card_12_hour_clock, R.id.card_show_seconds);
        assertVisibility(stopwatch, View.VISIBLE, R.id.card_show_hours, R.id.card_show_millis, R.id.card_font_color_pause);
        assertEquals(stopwatch.getString(R.string.title_stopwatch), text(stopwatch, R.id.tv_watchName));
        ChronographLayout preview = stopwatch.chronographLayout;
        assertEquals("00:00", preview.mainText.getText().toString()); // shown, not ticking
        preview.performClick(); // a tap pauses: the pause colours
        idle(100);
        // The first tap is read from the thread's mode and from the main text, whose colour must
        // equal the chrono's pause font colour.
        assertEquals(2, stopwatch.chronoThread.getMode());
        assertEquals(stopwatch.chrono.getPauseFontColor(), preview.mainText.getCurrentTextColor());
        preview.performClick(); // the second tap of a double tap resumes
        // The 2500 ms of looper time after the resume lets the stopwatch count two whole seconds,
        // so the main text reads 00:02.
        idle(2500);
        assertEquals(1, stopwatch.chronoThread.getMode());
        assertEquals(stopwatch.chrono.getTextColor(), preview.mainText.getCurrentTextColor());
        assertEquals("00:02", preview.mainText.getText().toString());
        preview.performLongClick();
        // A long click on the preview only raises a toast saying it is disabled here.
        assertEquals(stopwatch.getString(R.string.longclick_disabled_in_preview), ShadowToast.getTextOfLatestToast());

        AddChronoActivity timer = add(R.id.menu_add_timer);
        assertVisibility(timer, View.GONE, R.id.card_timezone, R.id.card_12_hour_clock);
        assertVisibility(timer, View.VISIBLE, R.id.card_timer_duration);
        // A new timer starts from a 300-second default, shown on its card as 00:05:00.
        assertEquals("00:05:00", text(timer, R.id.runtime_value));
        timer.chronographLayout.performClick();
        idle(100);
        timer.chronographLayout.performClick();
        // About 3.5 s of looper time after the resuming tap takes the 300 s default down to about
        // 296 s, which the main text shows as 04:56.
        idle(3500);
        assertEquals("04:56", timer.chronographLayout.mainText.getText().toString());

        AddChronoActivity clock = add(R.id.menu_add_clock);
        assertVisibility(clock, View.GONE, R.id.card_timer_duration, R.id.card_show_hours, R.id.card_show_millis,
                R.id.card_font_color_pause, R.id.card_background_color_pause);
        assertVisibility(clock, View.VISIBLE, R.id.card_timezone, R.id.card_12_hour_clock, R.id.card_show_seconds);
        // A new clock takes the device's default zone, and its hour text matches the current hour
        // there.
        assertEquals(TimeZone.getDefault().getID(), text(clock, R.id.timezone_value));
        assertEquals(clockHour(TimeZone.getDefault().getID()), clock.chronographLayout.hourText.getText().toString());
        clock.chronographLayout.performClick(); // clocks ignore taps
        // Unlike the stopwatch and timer, the mode is still 1 after the tap.
        assertEquals(1, clock.chronoThread.getMode());
    }

    /**
     * The name sheet trims what is typed, refuses a blank name and caps the length; the refresh
     * button replaces a set name only after a confirming dialog.
     */
    @Test
    public void nameSheetRefusesAnEmptyNameAndRefreshNameAsksBeforeReplacing() throws Exception {
        AddChronoActivity a = add(R.id.menu_add_timer);
        assertEquals(a.getString(R.string.enter_name_description), text(a, R.id.name_value));
        a.findViewById(R.id.card_name).performClick();
        idle(10);
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText field = sheet.findViewById(R.id.editText_name);
        field.setText("   ");
        sheet.findViewById(R.id.btn_ok_name).performClick();
        // Three spaces trim to nothing, so OK is refused with a toast and the sheet stays open.
        assertEquals("Please enter valid name", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        field.setText("A name far longer than twenty");
        // The field keeps at most 20 characters: the 29-character text is cut to its first 20, "A
        // name far longer th".
        assertEquals("A name far longer th", field.getText().toString());
        field.setText(" Tea ");
        sheet.findViewById(R.id.btn_ok_name).performClick();
        idle(100);
        assertFalse(sheet.isShowing());
        // " Tea " is stored trimmed as "Tea" and reaches the card, the chrono and the preview's
        // name text.
        assertEquals("Tea", text(a, R.id.name_value));
        assertEquals("Tea", a.chrono.getName());
        assertEquals("Tea", a.chronographLayout.nameText.getText().toString());

        a.findViewById(R.id.btn_refresh_name).performClick(); // a name is set: confirm first
        assertEquals("Tea", a.chrono.getName());
        // Until the positive button is pressed, the chrono keeps "Tea".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10); // dialog buttons answer through the main looper
        String generated = a.chrono.getName();
        assertNotEquals("Tea", generated);
        // A generated name is 5 to 20 characters long, within the field's 20-character limit.
        assertTrue(generated.length() >= 5 && generated.length() <= 20);
        assertEquals(generated, text(a, R.id.name_value));
    }

    /**
     * Seek bars and toggles change the preview at once, and the menu's save writes the same values
     * to the database.
     */
    @Test
    public void seekBarsAndTogglesRedrawThePreviewAndMenuSaveStoresThem() throws Exception {
        AddChronoActivity a = add(R.id.menu_add_stopwatch);
        ChronographLayout preview = a.chronographLayout;
        float size = preview.mainText.getTextSize();
        a.sizeSeekBar.setProgress(100);
        // The preview is updated by calling the listener's onStopTrackingTouch directly, as
        // lifting a finger would; the stored font size is the raw progress, 100, as the saved row
        // shows below.
        shadowOf(a.sizeSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.sizeSeekBar);
        assertTrue(preview.mainText.getTextSize() > size);
        a.paddingSeekBar.setProgress(40);
        shadowOf(a.paddingSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.paddingSeekBar);
        // Padding is the progress in pixels: progress 40 gives a top padding of 40.
        assertEquals(40, preview.getPaddingTop());
        int hours = preview.hourText.getVisibility(), millis = preview.millisText.getVisibility();
        a.findViewById(R.id.setting_show_hours).performClick();
        a.findViewById(R.id.show_millis_setting).performClick();
        a.findViewById(R.id.show_name_setting).performClick();
        // Each toggle flips its setting from the default, so hours and millis are compared with
        // the visibilities read before the clicks; the name toggle ends with the name shown.
        assertNotEquals(hours, preview.hourText.getVisibility());
        assertNotEquals(millis, preview.millisText.getVisibility());
        assertEquals(View.VISIBLE, preview.nameText.getVisibility());

        shadowOf(a).clickMenuItem(R.id.menu_save);
        awaitFinish(a);
        // Saving a new chrono finishes with result code 1002 and puts CHRONO_TYPE and CHRONO_ID in
        // the result; here the stopwatch's type is 1, the timer's is 2 in the sound test and the
        // clock's is 3 in the edit test.
        assertEquals(1002, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(1, result.getIntExtra("CHRONO_TYPE", 0));
        long id = result.getLongExtra("CHRONO_ID", 0);
        // The saved row is read back by the id from the result, off the main thread through
        // offMain.
        DisplaySettings saved = offMain(() -> db().chronographDao().getById(id));
        assertEquals(100, saved.getFontSize());
        assertEquals(40, saved.getPadding());
        assertEquals(a.chrono.isShowHours(), saved.isShowHours());
        assertEquals(a.chrono.isShowMillis(), saved.isShowMillis());
        assertTrue(saved.isShowName());

        AddChronoActivity clock = add(R.id.menu_add_clock);
        assertEquals(View.GONE, clock.chronographLayout.ampmText.getVisibility());
        clock.findViewById(R.id.twelve_hour_clock_setting).performClick();
        idle(100);
        assertTrue(clock.chrono.isShowAmPm());
        // The 12-hour setting sets showAmPm and shows the am/pm text.
        assertEquals(View.VISIBLE, clock.chronographLayout.ampmText.getVisibility());
        assertTrue(clock.chrono.isShowSeconds());
        assertTrue(clock.chronographLayout.mainText.getText().toString().matches("\\d\\d:\\d\\d"));
        clock.findViewById(R.id.show_seconds_setting).performClick();
        idle(100);
        assertFalse(clock.chrono.isShowSeconds());
        // Seconds start on, so the main text is two digit pairs; turning them off leaves one pair,
        // the minutes.
        assertTrue(clock.chronographLayout.mainText.getText().toString().matches("\\d\\d")); // minutes only
    }

    /**
     * The qualifiers give a 360 by 640 dp screen at xxhdpi, three pixels per dp, so 1080 by 1920
     * pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void previewTextFitsItsWidthOnADenseScreen() throws Exception {
        ChronographLayout preview = add(R.id.menu_add_stopwatch).chronographLayout;
        float width = 0;
        for (TextView text : new TextView[]{preview.hourText, preview.mainText, preview.millisText}) {
            width += text.getPaint().measureText(text.getText().toString());
        }
        // The hour, main and millis widths are measured with each text's own paint and summed; the
        // sum must be positive and no more than the layout's maxWidth.
        assertTrue(width + " > " + preview.maxWidth, width > 0 && width <= preview.maxWidth);
    }

    /**
     * Depth-first search of a view tree for the first ColorPickerView, returning null when there
     * is none; it finds the picker inside a colour dialog's decor view.
     */
    static ColorPickerView picker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * OK on a colour dialog applies the picked colour everywhere it shows, while cancel leaves the
     * colour as it was.
     */
    @Test
    public void colourCardOkSetsSwatchColourAndPreviewCancelChangesNothing() throws Exception {
        AddChronoActivity a = add(R.id.menu_add_stopwatch);
        a.findViewById(R.id.card_font_color_running).performClick();
        idle(10);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView colours = picker(dialog.getWindow().getDecorView());
        assertEquals(a.chrono.getTextColor(), colours.getSelectedColor()); // seeded
        ((ViewGroup) colours.getChildAt(0)).getChildAt(1).performClick(); // the first hue: red
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10); // dialog buttons answer through the main looper
        assertEquals(0xffff0000, a.chrono.getTextColor());
        assertEquals(0xffff0000, ((ColorDrawable) a.findViewById(R.id.preview_font_color_running).getBackground()).getColor());
        // OK applies the picked 0xffff0000 to the chrono, the card's swatch background and the
        // preview's main text.
        assertEquals(0xffff0000, a.chronographLayout.mainText.getCurrentTextColor());

        // Idles past the cards' one-second debounce again before the next card is clicked.
        idle(1100);
        int pauseBackground = a.chrono.getPauseBackgroundColor();
        a.findViewById(R.id.card_background_color_pause).performClick();
        idle(10);
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pauseBackground, picker(dialog.getWindow().getDecorView()).getSelectedColor());
        ((ViewGroup) picker(dialog.getWindow().getDecorView()).getChildAt(0)).getChildAt(2).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(pauseBackground, a.chrono.getPauseBackgroundColor());
        // Cancel after picking another hue leaves the pause background colour and its swatch
        // unchanged.
        assertEquals(pauseBackground, ((ColorDrawable) a.findViewById(R.id.preview_background_color_pause).getBackground()).getColor());
    }

    /**
     * The font card opens a picker for a result, and the tapped font comes back to the chrono and
     * the preview.
     */
    @Test
    public void fontPickerListsTheFontsAndReturnsTheTappedOne() throws Exception {
        AddChronoActivity a = add(R.id.menu_add_clock);
        a.findViewById(R.id.card_font).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1005 passes the current font name in the "Font" extra, here the clock's
        // 01-Roboto-Regular.ttf.
        assertEquals(1005, started.requestCode);
        Intent request = started.intent;
        assertEquals("01-Roboto-Regular.ttf", request.getStringExtra("Font"));
        FontSettingsActivity fonts = open(request);
        ListView list = fonts.findViewById(R.id.font_picker);
        // The picker lists two fonts, and the current one is item 0 here.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("01-Roboto-Regular.ttf", list.getAdapter().getItem(0));
        TextView first = list.getChildAt(0).findViewById(R.id.font_picker_text);
        TextView second = list.getChildAt(1).findViewById(R.id.font_picker_text);
        assertEquals(a.getColor(R.color.blue), first.getCurrentTextColor()); // the current font
        assertEquals(a.getColor(R.color.black), second.getCurrentTextColor());
        // Each row draws its sample in its own font, so the two typefaces differ.
        assertNotEquals(first.getTypeface(), second.getTypeface());
        assertEquals(a.getString(R.string.font_sample), first.getText().toString()); // the rows show a sample
        assertEquals(a.getString(R.string.font_sample), second.getText().toString());
        Typeface before = a.chronographLayout.mainText.getTypeface();
        shadowOf(list).performItemClick(1);
        assertTrue(fonts.isFinishing());
        // Robolectric does not carry a finished activity's result back, so receiveResult hands the
        // font screen's code and intent to the add screen.
        shadowOf(a).receiveResult(request, shadowOf(fonts).getResultCode(), shadowOf(fonts).getResultIntent());
        assertEquals("02-DejaVuSansMono.ttf", a.chrono.getFontName());
        // The second row gives 02-DejaVuSansMono.ttf, and the preview's main text gets a new
        // typeface.
        assertNotEquals(before, a.chronographLayout.mainText.getTypeface());
    }

    /**
     * The zone screen lists zones with their offsets, filters by a search query and returns the
     * tapped zone.
     */
    @Test
    public void timezoneScreenListsFiltersAndReturnsTheTappedZone() throws Exception {
        AddChronoActivity a = add(R.id.menu_add_clock);
        a.findViewById(R.id.card_timezone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1007 opens the zone list.
        assertEquals(1007, started.requestCode);
        Intent request = started.intent;
        TimezoneSettingActivity zones = open(request);
        ListView list = zones.findViewById(R.id.timezone_list_items);
        assertTrue(list.getAdapter().getCount() > 40);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pacific/Honolulu", ((TextView) row.findViewById(R.id.timezone_item_name)).getText().toString());
        // The first row is Pacific/Honolulu, its offset written as UTC -10:00.
        assertEquals("UTC -10:00", ((TextView) row.findViewById(R.id.timezone_item_offset)).getText().toString());
        SearchView search = zones.findViewById(R.id.timezone_search);
        search.setQuery("nowhere", false);
        assertEquals(0, list.getAdapter().getCount());
        // A query that matches nothing empties the adapter and shows the empty-list text.
        assertEquals(View.VISIBLE, zones.findViewById(R.id.tv_emptyList).getVisibility());
        search.setQuery("new_york", false); // a zone whose id has an underscore is listed under its id
        idle(100);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("America/New_York", ((StringPair) list.getAdapter().getItem(0)).getFirst());
        search.setQuery("TOKYO", false);
        idle(100);
        assertEquals(1, list.getAdapter().getCount());
        // Matching ignores case: TOKYO finds the one zone, and the empty-list text hides again.
        assertEquals(View.GONE, zones.findViewById(R.id.tv_emptyList).getVisibility());
        shadowOf(list).performItemClick(0);
        assertTrue(zones.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("Asia/Tokyo", a.chrono.getTimeZone());
        assertEquals("Asia/Tokyo", text(a, R.id.timezone_value));
        idle(100);
        // The returned zone is set on the chrono and its card, and after 100 ms of looper time the
        // preview's hour follows Tokyo's current hour.
        assertEquals(clockHour("Asia/Tokyo"), a.chronographLayout.hourText.getText().toString());
    }

    /**
     * Calls the picker's private setValueInternal by reflection with true as its second argument,
     * so the sheet's time text and its check see the change; it throws if the library has no
     * method of that signature.
     */
    static void turn(NumberPicker picker, int value) throws Exception {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, value, true); // as a fling does: the listeners hear it
    }

    /**
     * The duration sheet refuses an all-zero time and otherwise turns hours, minutes and seconds
     * into the timeout in seconds.
     */
    @Test
    public void durationSheetRefusesZeroAndSetsTheTimeout() throws Exception {
        AddChronoActivity a = add(R.id.menu_add_timer);
        a.findViewById(R.id.card_timer_duration).performClick();
        idle(10);
        Dialog sheet = ShadowDialog.getLatestDialog();
        NumberPicker h = sheet.findViewById(R.id.hour_selector), m = sheet.findViewById(R.id.minute_selector),
                s = sheet.findViewById(R.id.second_selector);
        assertEquals(0, h.getValue());
        assertEquals(5, m.getValue());
        // The sheet opens on the 300-second default split into 0 h, 5 min and 0 s.
        assertEquals(0, s.getValue());
        turn(m, 0);
        assertEquals("00:00:00", ((TextView) sheet.findViewById(R.id.tv_time)).getText().toString());
        sheet.findViewById(R.id.btn_setTime).performClick();
        assertEquals("Please enter valid time", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        // With all three at zero the time reads 00:00:00, and Set is refused with a toast; the
        // sheet stays open and the timeout stays 300.
        assertEquals(300, a.chrono.getTimeout());
        turn(h, 1);
        turn(m, 2);
        turn(s, 3);
        sheet.findViewById(R.id.btn_setTime).performClick();
        idle(100);
        assertFalse(sheet.isShowing());
        // 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723 seconds, written back to the card as 01:02:03.
        assertEquals(3723, a.chrono.getTimeout());
        assertEquals("01:02:03", text(a, R.id.runtime_value));
        assertTrue(a.chrono.isShowHours());
        assertEquals(View.VISIBLE, a.chronographLayout.hourText.getVisibility());
        // After the set, showHours is on and the preview's hour text reads 01:.
        assertEquals("01:", a.chronographLayout.hourText.getText().toString());
    }

    /**
     * A sound alarm at the given second of the given chrono, with type 1 and an asset path; the
     * tests pass chrono id 0 for alarms of a chrono not yet saved.
     */
    static SoundAlarm sound(long chrono, int seconds) {
        SoundAlarm sound = new SoundAlarm();
        sound.setChronographId(chrono);
        sound.setType(1);
        sound.setRunningSeconds(seconds);
        sound.setFileName("sounds/beep.wav");
        return sound;
    }

    /**
     * A vibration alarm built the same way, with type 3 and a pattern given as a JSON array
     * string.
     */
    static VibrationAlarm vibration(long chrono, int seconds) {
        VibrationAlarm vibration = new VibrationAlarm();
        vibration.setChronographId(chrono);
        vibration.setType(3);
        vibration.setRunningSeconds(seconds);
        vibration.setPattern("[0,200]");
        return vibration;
    }

    /**
     * The sound card's request carries the timer's alarms as JSON, the returned alarms are kept,
     * and Done saves them under the new chrono's id.
     */
    @Test
    public void soundCardOpensTheSettingsScreenAndTheDoneButtonSavesTheNewTimerWithItsAlarms() throws Exception {
        AddChronoActivity a = add(R.id.menu_add_timer);
        a.findViewById(R.id.card_sound_vibration).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1006, started.requestCode);
        assertEquals(SoundVibrationSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.intent.getIntExtra("CHRONO_TYPE", 0));
        assertEquals("[]", started.intent.getStringExtra("SOUND"));
        // Request code 1006 carries the chrono type (2 for a timer) and the current alarms as JSON
        // arrays, empty for a new timer.
        assertEquals("[]", started.intent.getStringExtra("VIBRATION"));
        Intent result = new Intent()
                .putExtra("SOUND_SETTINGS", new JSONArray().put(sound(0, 10).toJson()).toString())
                .putExtra("VIBRATION_SETTINGS", new JSONArray().put(vibration(0, 20).toJson()).toString());
        // The result the sound screen would send is built by hand, one sound at 10 s and one
        // vibration at 20 s, each list a JSON array of toJson output; the screen takes it with
        // result code 12345.
        shadowOf(a).receiveResult(started.intent, 12345, result);
        assertEquals(10, a.soundSettings.get(0).getRunningSeconds());
        assertEquals(20, a.vibrationSettings.get(0).getRunningSeconds());

        a.findViewById(R.id.btn_done).performClick();
        awaitFinish(a);
        assertEquals(1002, shadowOf(a).getResultCode());
        long id = shadowOf(a).getResultIntent().getLongExtra("CHRONO_ID", 0);
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("CHRONO_TYPE", 0));
        assertEquals(300, offMain(() -> db().chronographDao().getById(id)).getTimeout());
        assertEquals(10, offMain(() -> db().chronographSoundDao().getSettings(id)).get(0).getRunningSeconds());
        // Done saves like the menu: result 1002 with the new id and type 2, the timer row keeps
        // its 300 s timeout, and both alarms are stored under that id.
        assertEquals(20, offMain(() -> db().chronographVibrationDao().getVibrationsByChronographId(id)).get(0).getRunningSeconds());
    }

    /**
     * Editing loads a stored clock with its alarms, and confirming on back writes the changed,
     * deleted and new alarms.
     */
    @Test
    public void editScreenLoadsTheChronoAndBackOkUpdatesItKeepingUpdatingAndDeletingItsAlarms() throws Exception {
        DisplaySettings clock = DisplaySettings.createClock(RuntimeEnvironment.getApplication());
        clock.setName("Paris");
        clock.setTimeZone("Europe/Paris");
        long id = offMain(() -> db().chronographDao().insert(clock));
        offMain(() -> {
            db().chronographSoundDao().insert(sound(id, 10));
            db().chronographSoundDao().insert(sound(id, 20));
            db().chronographVibrationDao().insert(vibration(id, 30));
            // Seeds a clock named Paris in Europe/Paris with sounds at 10 s and 20 s and one
            // vibration at 30 s, all inserted before the app starts.
            return null;
        });
        main = (MainActivity) StartAppTest.start();
        // insert returned the row's id, and the model is given it before being handed to the edit
        // screen.
        clock.setId(id);
        main.openEditChrono(clock);
        EditClockActivity a = open(shadowOf(main).getNextStartedActivity());
        assertEquals(id, a.chrono.getId());
        assertEquals("Paris", text(a, R.id.name_value));
        assertEquals("Europe/Paris", text(a, R.id.timezone_value));
        // The alarms load on another thread; this waits up to about a second of real time for both
        // lists to be set, without idling the looper.
        for (int i = 0; i < 100 && (a.soundSettings == null || a.vibrationSettings == null); i++) Thread.sleep(10);
        assertEquals(2, a.soundSettings.size());
        a.soundSettings.get(0).setRunningSeconds(15); // kept and changed
        a.soundSettings.get(1).setDeleted(true); // deleted on the sound screen
        a.vibrationSettings.get(0).setDeleted(true);
        a.soundSettings.add(sound(0, 40)); // new

        a.onBackPressed();
        // Back raises a dialog whose positive button saves the edit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitFinish(a);
        assertEquals(1003, shadowOf(a).getResultCode());
        assertEquals(id, shadowOf(a).getResultIntent().getLongExtra("CHRONO_ID", 0));
        // An update finishes with result code 1003 instead of 1002, the same id and type 3 for the
        // clock.
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("CHRONO_TYPE", 0));
        List<SoundAlarm> sounds = offMain(() -> db().chronographSoundDao().getSettings(id));
        assertEquals(2, sounds.size());
        // The kept sound at 15 s and the new one at 40 s remain, and their sum, 55, holds in
        // either order; the deleted sound and the only vibration are gone.
        assertEquals(15 + 40, sounds.get(0).getRunningSeconds() + sounds.get(1).getRunningSeconds());
        assertTrue(offMain(() -> db().chronographVibrationDao().getVibrationsByChronographId(id)).isEmpty());
        // The name is not changed by the edit.
        assertEquals("Paris", offMain(() -> db().chronographDao().getById(id)).getName());
    }

    /**
     * The preview's time fields, the zero placeholder built from display flags, and
     * TimeFormatter's split of a duration in seconds.
     */
    @Test
    public void previewTimeTextAndDurationRules() {
        ChronographLayout layout = (ChronographLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.chronograph_view, null);
        // The layout is inflated without a parent, so the child views are bound by hand before
        // updateTime.
        layout.findViews(); // as refresh does once the children exist
        DisplaySettings stopwatch = new DisplaySettings();
        layout.updateTime(stopwatch, 50);
        // 50 ms is 5 hundredths, shown in the millis text as ":05".
        assertEquals(":05", layout.millisText.getText().toString());
        layout.updateTime(stopwatch, 3_723_450);
        assertEquals("01:", layout.hourText.getText().toString());
        assertEquals("02:03", layout.mainText.getText().toString());
        // 3,723,450 ms is 1 h 2 min 3 s 450 ms, split into "01:", "02:03" and ":45".
        assertEquals(":45", layout.millisText.getText().toString());

        DisplaySettings s = new DisplaySettings();
        s.setType(3);
        s.setShowHours(false);
        s.setShowSeconds(false);
        s.setShowMillis(false);
        assertEquals("00", DisplaySettings.getTimePreview(s));
        s.setShowHours(true);
        s.setShowSeconds(true);
        assertEquals("00:00:00", DisplaySettings.getTimePreview(s));
        s.setShowAmPm(true);
        assertEquals("00:00:00am", DisplaySettings.getTimePreview(s));
        s.setType(2);
        s.setShowMillis(true);
        // getTimePreview builds a zero placeholder from the flags. Type 3 with hours, seconds and
        // millis off gives "00", hours and seconds add pairs, and showAmPm appends "am". Type 2
        // with millis adds a fourth pair and no "am", though showAmPm is still set.
        assertEquals("00:00:00:00", DisplaySettings.getTimePreview(s));

        assertEquals("01:02:03", TimeFormatter.format(3723));
        assertEquals("00:00:59", TimeFormatter.format(59));
        assertEquals(1, TimeFormatter.getHours(3723));
        assertEquals(2, TimeFormatter.getMinutes(3723));
        assertEquals(3, TimeFormatter.getSeconds(3723));
        // TimeFormatter works in whole seconds: 3723 splits into 1, 2 and 3, 59 gives 00:00:59,
        // and toSeconds goes back the other way, 23*3600 + 59*60 + 59 = 86399.
        assertEquals(86399, TimeFormatter.toSeconds(23, 59, 59));
    }
}
