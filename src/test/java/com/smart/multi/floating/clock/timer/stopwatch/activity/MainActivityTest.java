/*
 * Drives MainActivity under Robolectric against a real database: each test writes chronos as
 * DisplaySettings rows through the DAO with insert, may set states through ChronoManager, builds
 * the activity with start, and then reads back the adapter's ids, row views, dialogs and started
 * intents. setUp clears the DatabaseManager and ChronoManager singletons before taking the
 * database, so it has to run before any insert or setState. Loads and deletes finish off the main
 * thread, so settle, which alternates real sleeps with main-looper idling, follows every step that
 * reads or writes chronos. click idles past the tap debounce and returns the newest dialog. next
 * drains started intents one at a time, oldest first, and returns null once none are left.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static app.database.dao.DataStoreTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;
import com.smart.multi.floating.clock.timer.stopwatch.view.PreviewView;

import app.database.dao.DatabaseManager;
import app.media.util.ChronoManager;
import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.VibrationAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The chrono list as the splash opens it, on chronos written through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Ids of the four test chronos; ODD is stored with a type the list does not know, so it must
     * never appear in shown().
     */
    static final long WATCH = 10, TIMER = 20, CLOCK = 30, ODD = 40;
    Context context;
    AppDatabase db;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Both singletons are cleared before getDatabase runs, so this test's rows and states
        // start from this test's application rather than from those of an earlier test.
        DatabaseManager.instance = null;
        ChronoManager.instance = null;
        context = RuntimeEnvironment.getApplication();
        db = DatabaseManager.getInstance(context).getDatabase();
    }

    /**
     * Fills in every field a row renders (timeout, zone, font) so each kind can draw its subtitle,
     * and returns whatever the DAO insert hands back through offMain.
     */
    long insert(long id, int type, String name, String title) throws Exception {
        DisplaySettings s = new DisplaySettings();
        s.setId(id);
        s.setType(type);
        s.setName(name);
        s.setTitle(title);
        // The timer row shows this value as its subtitle: 95 s is 1 min 35 s, which is the
        // "00:01:35" asserted in the first test.
        s.setTimeout(95);
        s.setTimeZone("Europe/Paris");
        s.setFontName("01-Roboto-Regular.ttf");
        return offMain(() -> db.chronographDao().insert(s));
    }

    /** Three kinds, inserted out of order, and one of an unknown type. */
    void insertAll() throws Exception {
        // Ids go in as 30, 40, 10, 20, so the list's order WATCH, TIMER, CLOCK can only come from
        // sorting by id, and ODD tests the filter on type.
        insert(CLOCK, 3, null, null);
        insert(ODD, 7, "Odd", null);
        insert(WATCH, 1, "Run", "Lap");
        insert(TIMER, 2, null, null);
    }

    /**
     * Twelve rounds give the worker threads about 600 ms of real time and the main looper 3.6 s of
     * fake time, enough for posted results to land and for any debounce window to pass.
     */
    void settle() throws Exception {
        for (int i = 0; i < 12; i++) {
            Thread.sleep(50); // loads and deletes run off the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    MainActivity start() throws Exception {
        // setup() takes the activity through create, start and resume; settle then lets the first
        // list load finish before any test reads rows.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        settle();
        return main;
    }

    List<Long> shown() {
        List<Long> ids = new ArrayList<>();
        // Reads the adapter's data rather than the views, so the order and the filtering are
        // checked even for rows that are not laid out.
        for (DisplaySettings c : main.chronoAdapter.getChronos()) ids.add(c.getId());
        return ids;
    }

    /**
     * Matches a visible child by the DisplaySettings stored as the tag of its timer_layout_top,
     * which is also the view a row tap uses; an id with no row fails the test.
     */
    View row(long id) {
        for (int i = 0; i < main.chronoList.getChildCount(); i++) {
            View v = main.chronoList.getChildAt(i);
            if (((DisplaySettings) v.findViewById(R.id.timer_layout_top).getTag()).getId() == id) return v;
        }
        throw new AssertionError("no row " + id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Compares icons by the resource they were inflated from, which the shadow records, instead of
     * by their pixels.
     */
    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    Dialog click(View v) throws Exception {
        v.performClick();
        // Idling after the tap runs what the click posted, and it moves the clock past the
        // debounce so the next click is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // past the debounce
        return ShadowDialog.getLatestDialog();
    }

    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listShowsTheKnownKindsSortedByIdWithTheirNamesAndState() throws Exception {
        insertAll();
        // With state 2 the timer's play button must show the stop icon, while CLOCK, which has no
        // state set, keeps the play icon.
        ChronoManager.getInstance().setState(TIMER, 2, context);
        start();
        assertEquals(List.of(WATCH, TIMER, CLOCK), shown());
        assertEquals("Run", text(row(WATCH), R.id.chrono_item_name));
        assertEquals("Lap", text(row(WATCH), R.id.chrono_item_subtitle));
        assertEquals("Timer", text(row(TIMER), R.id.chrono_item_name));
        assertEquals("00:01:35", text(row(TIMER), R.id.chrono_item_subtitle));
        assertEquals("Clock", text(row(CLOCK), R.id.chrono_item_name));
        // getDisplayName uses the default locale, so this compares against the same text the row
        // builds for the stored zone.
        assertEquals(TimeZone.getTimeZone("Europe/Paris").getDisplayName(), text(row(CLOCK), R.id.chrono_item_subtitle));
        assertEquals(R.drawable.ic_timer_list, res(((ImageView) row(TIMER).findViewById(R.id.iv_watch)).getDrawable()));
        assertEquals(R.drawable.ic_stop_list, res(((ImageView) row(TIMER).findViewById(R.id.chrono_play_button)).getDrawable()));
        assertEquals(R.drawable.ic_play_list, res(((ImageView) row(CLOCK).findViewById(R.id.chrono_play_button)).getDrawable()));
        // A list with rows hides the empty view and disables the press button that sits on it.
        assertEquals(View.GONE, main.emptyListView.getVisibility());
        assertFalse(main.pressButton.isEnabled());
        // no stored choice: every kind shows, the clock button is the one lit
        assertEquals("Floating Clock", main.titleText.getText().toString());
    }

    @Test
    public void filterButtonsKeepOneKindAndAnEmptyKindShowsTheEmptyView() throws Exception {
        insert(TIMER, 2, null, null);
        insert(CLOCK, 3, null, null);
        start();
        // Each filter change reloads the list off the main thread, hence settle before reading
        // shown().
        click(main.timerButton);
        settle();
        assertEquals(List.of(TIMER), shown());
        assertEquals("Floating Timer", main.titleText.getText().toString());
        assertEquals(R.drawable.ic_time_selected, res(main.timerButton.getBackground()));
        assertEquals(R.drawable.ic_clock_unselected, res(main.clockButton.getBackground()));
        // Choosing the timer filter is stored in the default preferences, and the clock flag turns
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("CLOCK_FILTER_BUTTON_ENABLED", true));
        click(main.stopwatchButton);
        settle();
        // No stopwatch exists, so this kind yields an empty list: the empty view shows and its
        // press button turns on.
        assertTrue(shown().isEmpty());
        assertEquals("Floating Stopwatch", main.titleText.getText().toString());
        assertEquals(View.VISIBLE, main.emptyListView.getVisibility());
        assertTrue(main.pressButton.isEnabled());
        click(main.clockButton);
        settle();
        assertEquals(List.of(CLOCK), shown());
        assertEquals(View.GONE, main.emptyListView.getVisibility());
    }

    @Test
    public void addSheetOpensEachAddScreenAndItsResultAddsTheRow() throws Exception {
        start();
        assertEquals(View.VISIBLE, main.emptyListView.getVisibility());
        int[] buttons = {R.id.btn_add_timer, R.id.btn_add_clock, R.id.btn_add_stopwatch};
        Class<?>[] screens = {AddTimerActivity.class, AddClockActivity.class, AddStopwatchActivity.class};
        // Aligned with buttons and screens: timer 2, clock 3, stopwatch 1, the types each add
        // screen receives.
        int[] types = {2, 3, 1};
        Intent add = null;
        for (int i = 0; i < 3; i++) {
            // The first round opens the sheet from the empty view's press button and the later
            // rounds from the add button; both must show the same kind of sheet.
            Dialog sheet = click(main.findViewById(i == 0 ? R.id.btn_press : R.id.btn_add));
            assertTrue(sheet instanceof BottomSheetDialog);
            click(sheet.findViewById(buttons[i]));
            add = next();
            assertEquals(screens[i].getName(), add.getComponent().getClassName());
            assertEquals(types[i], add.getIntExtra("CHRONO_TYPE", 0));
            // Picking an add choice closes the sheet before the screen opens.
            assertFalse(sheet.isShowing());
        }
        // the last choice selected stopwatches: the added one shows, the empty view goes
        insert(WATCH, 1, "New", null);
        shadowOf(main).receiveResult(add, 1002, new Intent().putExtra("CHRONO_ID", WATCH).putExtra("CHRONO_TYPE", 1));
        settle();
        assertEquals(List.of(WATCH), shown());
        assertEquals("New", text(row(WATCH), R.id.chrono_item_name));
        assertEquals("Floating Stopwatch", main.titleText.getText().toString());
        assertEquals(View.GONE, main.emptyListView.getVisibility());
    }

    @Test
    public void menuItemsAndSettingsButtonOpenTheirScreens() throws Exception {
        start();
        int[] items = {R.id.menu_add_clock, R.id.menu_add_timer, R.id.menu_add_stopwatch};
        Class<?>[] screens = {AddClockActivity.class, AddTimerActivity.class, AddStopwatchActivity.class};
        for (int i = 0; i < 3; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent add = next();
            assertEquals(screens[i].getName(), add.getComponent().getClassName());
            // Menu order is clock, timer, stopwatch, so the expected types are 3 - i: 3, 2, 1.
            assertEquals(3 - i, add.getIntExtra("CHRONO_TYPE", 0));
        }
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        // The settings button is tapped through click, so the tap lands outside the debounce left
        // by the menu actions.
        click(main.settingsButton);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void tapsWithinTheDebounceWindowOpenOneSheet() throws Exception {
        start();
        // These taps run without idling, all inside one debounce window: the settings tap starts
        // nothing and the second add tap shows no new dialog.
        main.addButton.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        main.settingsButton.performClick();
        main.addButton.performClick();
        assertEquals(first, ShadowDialog.getLatestDialog());
        assertNull(next());
        // After 1000 ms of fake time the window has passed, and click returns a newly shown sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(click(main.addButton) != first);
    }

    @Test
    public void rowTapOffersStartOrStopByStateAndSendsTheUrl() throws Exception {
        insertAll();
        // With state 3 the stopwatch's sheet offers stop (tv_watchName_stop), while the timer,
        // which has no state, gets the start sheet.
        ChronoManager.getInstance().setState(WATCH, 3, context);
        start();
        Dialog sheet = click(row(TIMER).findViewById(R.id.timer_layout_top));
        assertEquals("Timer", text(sheet.findViewById(android.R.id.content), R.id.tv_watchName_start));
        click(sheet.findViewById(R.id.btn_run));
        Intent run = next();
        assertEquals(StartChronoActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("http://api/launch/chrono/start/" + TIMER, run.getStringExtra("CHRONO_ACTION_URL"));
        sheet = click(row(WATCH).findViewById(R.id.timer_layout_top));
        assertEquals("Run", text(sheet.findViewById(android.R.id.content), R.id.tv_watchName_stop));
        click(sheet.findViewById(R.id.btn_stop));
        Intent stop = next();
        assertEquals("http://api/launch/chrono/stop/" + WATCH, stop.getStringExtra("CHRONO_ACTION_URL"));
        // The default of true means this only passes if the stop request carries the delete extra
        // set to false.
        assertFalse(stop.getBooleanExtra("CHRONO_ACTION_DELETE", true));
        sheet = click(row(CLOCK).findViewById(R.id.timer_layout_top));
        click(sheet.findViewById(R.id.btn_edit_start));
        Intent edit = next();
        assertEquals(EditClockActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(CLOCK, edit.getLongExtra("CHRONO_ID", 0));
        // the edit screen's result refreshes that row only: a row added meanwhile stays out
        insert(CLOCK + 1, 3, null, null);
        DisplaySettings edited = offMain(() -> db.chronographDao().getById(CLOCK));
        edited.setTitle("Home");
        offMain(() -> { db.chronographDao().update(edited); return null; });
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(edit, 1003, new Intent().putExtra("CHRONO_ID", CLOCK).putExtra("CHRONO_TYPE", 3));
        settle();
        assertEquals(List.of(WATCH, TIMER, CLOCK), shown());
        assertEquals("Home", text(row(CLOCK), R.id.chrono_item_subtitle));
        // a closed chrono is started to show the edit, then stopped again
        List<String> sent = new java.util.ArrayList<>();
        // Collects every queued start and stop request as "url deleteFlag"; the list doubles as
        // the assertion message, so a failure prints what was sent.
        for (Intent i = next(); i != null; i = next()) {
            sent.add(i.getStringExtra("CHRONO_ACTION_URL") + " " + i.getBooleanExtra("CHRONO_ACTION_DELETE", false));
        }
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.startsWith("http://api/launch/chrono/start/" + CLOCK + " ")));
        assertTrue(sent.toString(), sent.contains("http://api/launch/chrono/stop/" + CLOCK + " true"));
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndTheChronoWithItsRows() throws Exception {
        insertAll();
        SoundAlarm sound = new SoundAlarm();
        sound.setChronographId(TIMER);
        VibrationAlarm vibration = new VibrationAlarm();
        vibration.setChronographId(TIMER);
        // A sound and a vibration row tied to TIMER, checked after the delete to prove the
        // chrono's child rows go with it.
        offMain(() -> { db.chronographSoundDao().insert(sound); db.chronographVibrationDao().insert(vibration); return null; });
        ChronoManager.getInstance().setState(TIMER, 1, context); // writes a log row
        start();
        Dialog sheet = click(row(TIMER).findViewById(R.id.timer_layout_top));
        AlertDialog ask = (AlertDialog) click(sheet.findViewById(R.id.btn_delete_start));
        assertEquals(context.getString(R.string.delete_timer_msg),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Cancelling keeps the row; the list after settle is unchanged.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(List.of(WATCH, TIMER, CLOCK), shown());

        sheet = click(row(TIMER).findViewById(R.id.timer_layout_top));
        ask = (AlertDialog) click(sheet.findViewById(R.id.btn_delete_start));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button acts through a posted message; the adapter drops the row at once,
        // while the database delete needs settle.
        shadowOf(Looper.getMainLooper()).idle(); // the button's message
        assertEquals(List.of(WATCH, CLOCK), shown());
        settle();
        assertNull(offMain(() -> db.chronographDao().getById(TIMER)));
        assertTrue(offMain(() -> db.chronographSoundDao().getSettings(TIMER)).isEmpty());
        assertTrue(offMain(() -> db.chronographVibrationDao().getVibrationsByChronographId(TIMER)).isEmpty());
        assertTrue(offMain(() -> db.chronographLogDao().getLogs(TIMER)).isEmpty());
        assertNotNull(offMain(() -> db.chronographDao().getById(CLOCK)));
        // With state 1 the delete sends no stop request, so nothing is left to drain.
        assertNull(next()); // a closed chrono gets no stop request
    }

    @Test
    public void playButtonStartsAClosedChronoAndStopsARunningOne() throws Exception {
        insertAll();
        // CLOCK is given state 2, so its play button must send a stop, while TIMER, which has no
        // state, gets a start.
        ChronoManager.getInstance().setState(CLOCK, 2, context);
        start();
        click(row(TIMER).findViewById(R.id.chrono_play_button));
        Intent run = next();
        assertEquals("http://api/launch/chrono/start/" + TIMER, run.getStringExtra("CHRONO_ACTION_URL"));
        // With a default of true this only passes if the start from the play button carries the
        // view extra set to false.
        assertFalse(run.getBooleanExtra("CHRONO_ACTION_VIEW", true));
        click(row(CLOCK).findViewById(R.id.chrono_play_button));
        assertEquals("http://api/launch/chrono/stop/" + CLOCK, next().getStringExtra("CHRONO_ACTION_URL"));
    }

    @Test
    public void previewFlipsExceptForClocks() throws Exception {
        insertAll();
        start();
        // A timer preview flips between its front and back on each tap.
        click(row(TIMER).findViewById(R.id.previewFrontView));
        assertEquals(View.GONE, row(TIMER).findViewById(R.id.previewFrontView).getVisibility());
        assertEquals(View.VISIBLE, row(TIMER).findViewById(R.id.previewBackView).getVisibility());
        click(row(TIMER).findViewById(R.id.previewBackView));
        assertEquals(View.VISIBLE, row(TIMER).findViewById(R.id.previewFrontView).getVisibility());
        // A clock's front does not flip; the tap only shows the toast and the front stays visible.
        click(row(CLOCK).findViewById(R.id.previewFrontView));
        assertEquals(context.getString(R.string.clock_has_no_pause_color), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(CLOCK).findViewById(R.id.previewFrontView).getVisibility());
    }

    /**
     * NATIVE graphics mode makes draw produce real pixels, so a colour can be read from the
     * bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPreviewWithNoFaceSetShowsItsIcon() {
        PreviewView preview = new PreviewView(context); // neither front (1) nor back (2)
        preview.setChrono(DisplaySettings.createStopwatch(context));
        // A 96 by 96 bitmap, whose middle is (48, 48), the pixel that is checked.
        Bitmap drawn = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(48, 48)); // the icon's middle, not the red fill
    }

    @Test
    public void broadcastsRefreshTheRowAndReloadTheList() throws Exception {
        insertAll();
        start();
        // The state is set before the broadcast, so the refreshed row reads state 2 and shows the
        // stop icon.
        ChronoManager.getInstance().setState(TIMER, 2, context);
        context.sendBroadcast(new Intent("timer.example.floatingtimer.update").putExtra("CHRONO_ID", TIMER).putExtra("SERVICE_ACTION", 2));
        settle();
        assertEquals(R.drawable.ic_stop_list, res(((ImageView) row(TIMER).findViewById(R.id.chrono_play_button)).getDrawable()));
        insert(CLOCK + 1, 3, null, null);
        // A refresh reloads the whole list, which picks up CLOCK + 1 that was written after the
        // activity started.
        context.sendBroadcast(new Intent("timer.example.floatingtimer.refresh"));
        settle();
        assertEquals(List.of(WATCH, TIMER, CLOCK, CLOCK + 1), shown());
        int ownOnly = 0; // other apps cannot send them
        // Sums the not-exported bit over the two receivers; the total equals twice the flag only
        // if each of them was registered with it.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver == main.updateReceiver || w.broadcastReceiver == main.refreshReceiver)
                ownOnly += w.flags & Context.RECEIVER_NOT_EXPORTED;
        assertEquals(2 * Context.RECEIVER_NOT_EXPORTED, ownOnly);
    }

    @Test
    public void backAsksToExitAndYesFinishes() throws Exception {
        start();
        // Back does not finish at once: it shows a prompt, and only its positive button, after
        // idling, leaves the activity finishing.
        main.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
