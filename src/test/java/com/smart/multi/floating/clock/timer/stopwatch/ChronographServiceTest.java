/*
 * Runs the floating windows end to end under Robolectric. Tests insert chronos and their alarm
 * rows into the app database off the main thread, then run() hands the list's start URL to
 * StartChronoActivity, which starts ChronographService. startService() builds that service once
 * from the first start intent, and later runs still reach it. Windows are then driven by clicks,
 * long clicks, touch events and ChronoLauncher commands. They are checked through the service's
 * maps, the window manager's views, ChronoManager's states, the log table and the update
 * broadcasts collected in updates. waitFor() advances both real time and looper time, because work
 * runs on background threads and on the simulated main looper.
 */
package com.smart.multi.floating.clock.timer.stopwatch;

import static app.database.dao.DataStoreTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.smart.multi.floating.clock.timer.stopwatch.activity.MainActivity;
import com.smart.multi.floating.clock.timer.stopwatch.activity.StartChronoActivity;
import com.smart.multi.floating.clock.timer.stopwatch.activity.StartChronoPermissionActivity;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;
import com.smart.multi.floating.clock.timer.stopwatch.view.ChronographLayout;

import app.database.dao.DatabaseManager;
import app.media.util.ChronoController;
import app.media.util.ChronoLauncher;
import app.media.util.ChronoManager;
import app.media.util.NotificationUtil;
import app.media.util.SoundPlayer;
import app.media.util.VibrationHelper;
import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.Timing;
import app.model.VibrationAlarm;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating windows as the list starts them: StartChronoActivity, ChronoLauncher, ChronographService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChronographServiceTest {

    private Application app;
    private AppDatabase db;
    private ChronographService service;
    private final List<Integer> updates = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so each test builds its own database, state map and players. onboardingShown is
        // reset so the first window of each test shows the onboarding view again.
        DatabaseManager.instance = null;
        ChronoManager.instance = null;
        SoundPlayer.instance = null;
        VibrationHelper.instance = null;
        ChronographService.onboardingShown = false;
        db = DatabaseManager.getInstance(app).getDatabase();
        // Grants the overlay permission so StartChronoActivity goes straight to the service; the
        // permission test turns it off again.
        ShadowSettings.setCanDrawOverlays(true);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                // Collects the SERVICE_ACTION extra of every update broadcast in order. Tests
                // compare the whole sequence, such as [1] after the first window opens and [1, 3]
                // after the last one closes.
                updates.add(i.getIntExtra("SERVICE_ACTION", 0));
            }
        }, new IntentFilter("timer.example.floatingtimer.update"));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 300 rounds of 10 ms real sleep plus 10 ms of looper time, about 3 s. Database
        // work on other threads needs real time, while handlers on the main looper need simulated
        // time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private long chrono(int type, int timeout, String zone) throws Exception {
        // Distinct colours for the running and paused background and text let the tests tell the
        // two states apart in the drawn window.
        DisplaySettings s = new DisplaySettings();
        s.setType(type);
        s.setFontSize(50);
        s.setShowHours(true);
        s.setShowMillis(true);
        s.setShowName(true);
        s.setName("Tea " + type);
        s.setBackgroundColor(0xff112233);
        s.setPauseBackgroundColor(0xff445566);
        s.setTextColor(0xff778899);
        s.setPauseFontColor(0xffaabbcc);
        s.setFontName("01-Roboto-Regular.ttf");
        // For a timer this is its length in seconds: 95 shows as 01:35.
        s.setTimeout(timeout);
        s.setTimeZone(zone);
        s.setShowAmPm(true);
        s.setXPos(12);
        s.setYPos(34);
        // The inserted row id becomes the chrono id used in URLs, maps and log queries.
        return offMain(() -> db.chronographDao().insert(s));
    }

    private void sound(long id, int type, int seconds, int offset, int count) throws Exception {
        SoundAlarm a = new SoundAlarm();
        a.setChronographId(id);
        a.setType(type);
        a.setRunningSeconds(seconds);
        a.setOffsetSeconds(offset);
        a.setRepeatCount(count);
        a.setFileName("Origin_ag_POND_short_1.mp3");
        offMain(() -> { db.chronographSoundDao().insert(a); return null; });
    }

    private void vibration(long id, int type, int seconds, int offset, int count) throws Exception {
        VibrationAlarm a = new VibrationAlarm();
        a.setChronographId(id);
        a.setType(type);
        a.setRunningSeconds(seconds);
        a.setOffsetSeconds(offset);
        a.setRepeatCount(count);
        a.setPattern("0,300,200,300,0");
        offMain(() -> { db.chronographVibrationDao().insert(a); return null; });
    }

    /** The list's run button: its URL to StartChronoActivity, which starts the service and sends the command. */
    private void run(long id) {
        Intent intent = new Intent(app, StartChronoActivity.class)
                .putExtra("CHRONO_ACTION_URL", "http://api/launch/chrono/start/" + id);
        // StartChronoActivity finishes as soon as it has passed the URL on.
        assertTrue(Robolectric.buildActivity(StartChronoActivity.class, intent).create().get().isFinishing());
        startService();
    }

    private void startService() {
        // Pops the service start recorded by Robolectric. Only the first one builds the service,
        // and later runs still open windows without a second startCommand.
        Intent started = shadowOf(app).getNextStartedService();
        if (service == null) {
            assertEquals(ChronographService.class.getName(), started.getComponent().getClassName());
            service = Robolectric.buildService(ChronographService.class, started).create().startCommand(0, 1).get();
        }
    }

    private ChronographLayout open(long id) throws Exception {
        run(id);
        // A window is usable once the service has registered its layout and the window manager has
        // attached it; the extra 100 ms lets its first updates run.
        waitFor(() -> service.layouts.containsKey(id) && service.layouts.get(id).isAttachedToWindow());
        idle(100);
        return service.layouts.get(id);
    }

    private List<View> windows() {
        // The views the service has added through its window manager and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    private void tap(ChronographLayout layout, int state, long id) throws Exception {
        Thread.sleep(350); // past the 300 ms debounce, which is kept in wall-clock time
        layout.performClick();
        // The new state is not visible right after the click, so the test polls ChronoManager for
        // it.
        waitFor(() -> ChronoManager.getInstance().getState(id) == state);
    }

    @Test
    public void runFromTheListOpensAWindowInTheForegroundService() throws Exception {
        long id = chrono(1, 0, null);
        ChronographLayout layout = open(id);

        Notification n = shadowOf(service).getLastForegroundNotification();
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(app.getString(R.string.service_running_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotEquals(NotificationManager.IMPORTANCE_NONE,
                app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()).getImportance());
        assertTrue(windows().contains(layout));
        // A window opens in state 3, the paused state, and the first start broadcasts action 1.
        assertEquals(3, ChronoManager.getInstance().getState(id));
        assertEquals(List.of(1), updates);

        // Each tap flips between 2 and 3, and each change, including the opening, adds one log
        // row.
        tap(layout, 2, id);
        tap(layout, 3, id);
        // Database read errors count as not yet done; the poll ends when three rows exist and the
        // newest is 3.
        waitFor(() -> { try { List<Long> s = statuses(id); return s.size() >= 3 && s.get(0) == 3; }
                        catch (Exception e) { return false; } });
        assertEquals(List.of(3L, 2L, 3L), statuses(id)); // one row for each change
    }

    @Test
    public void theNotificationBuilderShowsTheTitleAsTitleAndTheTextAsText() {
        Notification n = new NotificationUtil.NotificationBuilder(app).setTitle("Title").setText("Text").build(MainActivity.class);
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void eachTypeTicksInItsSettings() throws Exception {
        long stopwatchId = chrono(1, 0, null);
        long timerId = chrono(2, 95, null);
        long clockId = chrono(3, 0, "Asia/Tokyo");
        ChronographLayout stopwatch = open(stopwatchId);
        ChronographLayout timer = open(timerId);
        ChronographLayout clock = open(clockId);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) stopwatch.getLayoutParams();
        assertEquals(12, params.x);
        assertEquals(34, params.y);
        assertFalse(stopwatch.getKeepScreenOn()); // off until the settings screen turns it on
        // Before the first tap the timer shows its full 95 s in the main text; hours go to a
        // separate field.
        assertEquals("01:35", timer.mainText.getText().toString());
        assertEquals("Tea 2", timer.nameText.getText().toString());
        assertEquals(0xff445566, timer.paint.getColor()); // opens paused
        assertEquals(0xffaabbcc, timer.mainText.getCurrentTextColor());
        assertEquals(View.VISIBLE, timer.millisText.getVisibility());
        // am/pm stays hidden on the timer even though showAmPm is set; only the clock shows it,
        // below.
        assertEquals(View.GONE, timer.ampmText.getVisibility());

        tap(timer, 2, timerId);
        tap(stopwatch, 2, stopwatchId);
        // After 2.1 s of looper time past both taps, the stopwatch reads 00:02 and the timer,
        // started a little earlier, reads 01:32 of its 01:35, now in the running colours.
        idle(2100);
        assertEquals("00:", stopwatch.hourText.getText().toString());
        assertEquals("00:02", stopwatch.mainText.getText().toString());
        assertEquals("01:32", timer.mainText.getText().toString());
        assertEquals(0xff112233, timer.paint.getColor());
        assertEquals(0xff778899, timer.mainText.getCurrentTextColor());

        // The clock's hour field must match the current hour in Tokyo in 12-hour form, since the
        // chrono was saved with that zone.
        SimpleDateFormat hour = new SimpleDateFormat("hh:", Locale.US);
        hour.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(hour.format(new Date()), clock.hourText.getText().toString());
        assertTrue(clock.ampmText.getText().toString().matches("am|pm"));
        assertEquals(View.VISIBLE, clock.ampmText.getVisibility());
    }

    @Test
    public void aSeventhWindowIsRefused() throws Exception {
        for (int i = 0; i < 6; i++) {
            open(chrono(1, 0, null));
        }
        long seventh = chrono(1, 0, null);
        run(seventh);
        // The seventh run is turned away with a toast, leaving six layouts and a count of six.
        waitFor(() -> "Floating watch maximum limit 6".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(service.layouts.containsKey(seventh));
        assertEquals(6, service.chronoCount);
    }

    @Test
    public void onboardingShowsOnceUnlessSwitchedOff() throws Exception {
        open(chrono(1, 0, null));
        View onboarding = service.onboardingView;
        assertTrue(windows().contains(onboarding));
        open(chrono(2, 10, null));
        // The service keeps the same onboarding view for the second window rather than building a
        // new one.
        assertEquals(onboarding, service.onboardingView);

        // Switching the option off and confirming removes the view and saves show_onboarding as
        // false, so the third window does not bring it back.
        onboarding.findViewById(R.id.onboardingDialogSwitch).performClick();
        onboarding.findViewById(R.id.onboardingdialogOKButton).performClick();
        assertFalse(windows().contains(onboarding));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_onboarding", true));
        open(chrono(3, 0, "UTC"));
        assertEquals(onboarding, service.onboardingView);
        assertFalse(windows().contains(onboarding));
    }

    @Test
    public void aTapPausesAndResumesButFirstStopsASoundingAlarm() throws Exception {
        long id = chrono(2, 1, null);
        // Type-3 alarms on a 1 s timer: both go off when the timer ends.
        sound(id, 3, 0, 0, 0);
        vibration(id, 3, 0, 0, 0);
        ChronographLayout layout = open(id);
        ChronoController controller = service.controllers.get(id);

        tap(layout, 2, id);
        // 1.2 s of looper time after the start passes the 1 s end, starting one sound thread and
        // one vibration thread.
        idle(1200); // the timer ends
        assertEquals(1, controller.getSoundThreads().size());
        assertEquals(1, controller.getVibrationThreads().size());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        SoundPlayer.PlayThread sounding = controller.getSoundThreads().get(0);
        VibrationHelper.VibrationThread buzzing = controller.getVibrationThreads().get(0);
        assertFalse(sounding.isCancelled());
        assertFalse(buzzing.isCancelled());

        // This tap cancels both alarm threads and empties their lists without changing the state,
        // which stays 2; only the next tap pauses.
        Thread.sleep(350);
        layout.performClick();
        waitFor(() -> controller.getSoundThreads().isEmpty() && controller.getVibrationThreads().isEmpty());
        assertTrue(sounding.isCancelled());
        assertTrue(buzzing.isCancelled());
        assertEquals(2, ChronoManager.getInstance().getState(id));
        tap(layout, 3, id);
        assertEquals(0xff445566, layout.paint.getColor());
    }

    @Test
    public void aLongPressAsksBeforeClosingAndTheLastCloseStopsTheService() throws Exception {
        long id = chrono(1, 0, null);
        ChronographLayout layout = open(id);

        // A long click raises the quit dialog as a window of its own; Cancel removes only the
        // dialog.
        layout.performLongClick();
        assertTrue(windows().contains(service.quitDialogView));
        ((Button) service.quitDialogView.findViewById(R.id.quitdialogCancelButton)).performClick();
        assertFalse(windows().contains(service.quitDialogView));
        assertTrue(windows().contains(layout));

        layout.performLongClick();
        ((Button) service.quitDialogView.findViewById(R.id.quitdialogOKButton)).performClick();
        idle(100);
        assertFalse(windows().contains(layout));
        // OK on the last window closes it, resets its state to 1, stops the service itself, and
        // broadcasts action 3 after the start's 1.
        assertEquals(1, ChronoManager.getInstance().getState(id));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of(1, 3), updates);
    }

    @Test
    public void draggingMovesAndSavesTheWindowUnlessLocked() throws Exception {
        long id = chrono(1, 0, null);
        ChronographLayout layout = open(id);
        // From the saved position (12, 34), a drag of (50, 30) gives (62, 64). The database copy
        // is written later, so the test polls for it.
        drag(layout, 50, 30);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) layout.getLayoutParams();
        assertEquals(62, params.x);
        assertEquals(64, params.y);
        waitFor(() -> { try { return offMain(() -> db.chronographDao().getById(id)).getXPos() == 62; }
                        catch (Exception e) { return false; } });

        // With LOCK_POS_KEY set, the same drag leaves the window at x 62.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LOCK_POS_KEY", true).commit();
        drag(layout, 50, 30);
        assertEquals(62, ((WindowManager.LayoutParams) layout.getLayoutParams()).x);
    }

    private static void drag(View v, int dx, int dy) {
        // The window moves by the pointer's travel from the down point, (dx, dy) here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        idle(10);
    }

    @Test
    public void alarmRowsFireAtTheirTimeAndRepeatUpToTheirCount() throws Exception {
        long id = chrono(1, 0, null);
        sound(id, 1, 2, 1, 0);       // once at 3 s
        vibration(id, 2, 1, 0, 2);   // every second, twice
        ChronographLayout layout = open(id);
        ChronoController controller = service.controllers.get(id);
        tap(layout, 2, id);

        // At 2.5 s the vibration has fired at 1 s and 2 s, and the sound, due at 3 s, has not. By
        // 5.5 s the sound has played once and the vibration stays at its count of 2.
        idle(2500);
        assertEquals(0, controller.soundAlarms.get(0).getPlayCount());
        assertEquals(2, controller.vibrationAlarms.get(0).getPlayCount());
        idle(3000);
        assertEquals(1, controller.soundAlarms.get(0).getPlayCount());
        assertEquals(2, controller.vibrationAlarms.get(0).getPlayCount());
    }

    @Test
    public void anEditRedrawsAndADeleteStopClosesWithoutAskingWithLogRows() throws Exception {
        long id = chrono(1, 0, null);
        ChronographLayout layout = open(id);
        DisplaySettings edited = offMain(() -> db.chronographDao().getById(id));
        edited.setName("Renamed");
        offMain(() -> { db.chronographDao().update(edited); return null; });

        // Launcher action 4, sent after the edited row is saved, makes the open window reload its
        // settings and show the new name.
        ChronoLauncher.start(app, 4, id, false, false);
        idle(600);
        waitFor(() -> "Renamed".equals(layout.nameText.getText().toString()));
        // Another 500 ms and a second check confirm that no later refresh puts the old name back.
        idle(500);
        assertEquals("Renamed", layout.nameText.getText().toString());

        // Action 3 with the third argument true closes the window directly, and no quit dialog is
        // created.
        ChronoLauncher.start(app, 3, id, true, false);
        idle(600);
        waitFor(() -> !windows().contains(layout));
        assertNull(service.quitDialogView);
        // The close adds state 1 as the newest log row; the poll waits for that write.
        waitFor(() -> { try { return lastStatus(id) == 1; } catch (Exception e) { return false; } });
        List<Long> statuses = statuses(id);
        assertEquals(3L, (long) statuses.get(statuses.size() - 1)); // the oldest: opened paused
    }

    /** The chrono's logged states, newest first. */
    private List<Long> statuses(long id) throws Exception {
        List<Long> statuses = new ArrayList<>();
        for (Timing log : offMain(() -> db.chronographLogDao().getLogs(id))) statuses.add(log.getStatus());
        return statuses;
    }

    private int lastStatus(long id) throws Exception {
        List<Long> statuses = statuses(id);
        // Returns -1 when no row exists yet, so waitFor keeps polling instead of failing on an
        // empty list.
        return statuses.isEmpty() ? -1 : statuses.get(0).intValue();
    }

    @Test
    public void withoutTheOverlayPermissionTheScreenAsksThenStarts() throws Exception {
        long id = chrono(1, 0, null);
        // Without the overlay permission, the start URL, here with the view flag, goes to
        // StartChronoPermissionActivity instead of the service.
        ShadowSettings.setCanDrawOverlays(false);
        Intent intent = new Intent(app, StartChronoActivity.class)
                .putExtra("CHRONO_ACTION_URL", "http://api/launch/chrono/start/" + id).putExtra("CHRONO_ACTION_VIEW", true);
        StartChronoActivity start = Robolectric.buildActivity(StartChronoActivity.class, intent).create().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(StartChronoPermissionActivity.class.getName(), next.getComponent().getClassName());

        StartChronoPermissionActivity ask = Robolectric.buildActivity(StartChronoPermissionActivity.class, next).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the screen's root layout is the button that opens the system overlay
        // settings.
        root.getChildAt(root.getChildCount() - 1).performClick();
        Intent settings = shadowOf(ask).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Returning from settings still without permission shows the overlay message and keeps the
        // screen open. After granting, the same result finishes the screen and starts the service.
        shadowOf(ask).receiveResult(settings, 0, null);
        assertEquals(app.getString(R.string.overlay_message), ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(ask).receiveResult(settings, 0, null);
        assertTrue(ask.isFinishing());
        startService();
        waitFor(() -> service.layouts.containsKey(id));
        waitFor(() -> service.layouts.get(id).getVisibility() == View.GONE); // the view flag came through
    }

    @Test
    public void aBadUrlShowsInvalidChronoUrl() {
        Intent intent = new Intent(app, StartChronoActivity.class)
                .putExtra("CHRONO_ACTION_URL", "http://api/launch/chrono/start/abc");
        // A non-numeric id is rejected before any service start: the activity finishes and shows
        // the invalid-URL toast.
        assertTrue(Robolectric.buildActivity(StartChronoActivity.class, intent).create().get().isFinishing());
        assertEquals(app.getString(R.string.invalid_chrono_url), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
