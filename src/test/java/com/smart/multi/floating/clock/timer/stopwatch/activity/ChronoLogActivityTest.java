/*
 * Opens the log screen for one chrono and checks the rows it shows. State changes are written
 * through ChronoManager.setState, and the test waits on its logWriter before opening the screen.
 * The screen loads rows off the main thread and installs a new adapter. rows() polls for that
 * adapter, then lays the list out so each child can be read as a time and an event name. Other
 * tests cover the empty hint, refresh, done, and the table of event names.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.StartAppTest;

import app.database.dao.DatabaseManager;
import app.media.util.ChronoManager;
import app.model.Timing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The log screen, opened as the app opens it: an explicit intent with CHRONO_ID. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChronoLogActivityTest {

    @Before
    public void setUp() {
        // Both shared instances are nulled before each test, so a test does not reuse the managers
        // of the one before.
        DatabaseManager.instance = null;
        ChronoManager.instance = null;
    }

    static ChronoLogActivity open(Context from, long chronoId) {
        Intent intent = new Intent(from, ChronoLogActivity.class).putExtra("CHRONO_ID", chronoId);
        return Robolectric.buildActivity(ChronoLogActivity.class, intent).setup().get();
    }

    /** Waits for the loader thread to install an adapter other than {@code old}, then lays the list out. */
    static List<String[]> rows(ChronoLogActivity activity, RecyclerView.Adapter<?> old) throws Exception {
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each time so the
        // adapter change posted by the loader runs. Passing the adapter seen before a refresh
        // makes it wait for the new one.
        for (int i = 0; i < 200 && activity.logList.getAdapter() == old; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame("the log never loaded", old, activity.logList.getAdapter());
        RecyclerView list = activity.logList;
        // A RecyclerView creates child rows only on layout, so the list is measured and laid out
        // at 1080×1600 by hand. Rows beyond that height are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(new String[] {
                    ((TextView) row.findViewById(R.id.chrono_log_time)).getText().toString(),
                    ((TextView) row.findViewById(R.id.chrono_log_event)).getText().toString()});
        }
        return rows;
    }

    @Test
    public void listsTheChronosStateChangesNewestFirstWithTimeAndName() throws Exception {
        Activity main = StartAppTest.start();
        ChronoManager manager = ChronoManager.getInstance();
        // Chrono 5 goes through codes 2, 3, 1 in that order. The list shows them newest first as
        // Stopped, Paused, Started, matching getEventName's names for 1, 3 and 2.
        manager.setState(5, 2, main);
        manager.setState(5, 3, main);
        manager.setState(5, 1, main);
        manager.setState(6, 2, main); // another chrono's row stays out
        // Waits on an empty task on the log writer before opening the screen. The test relies on
        // the writes submitted ahead of it having run by then.
        manager.logWriter.submit(() -> null).get();

        ChronoLogActivity log = open(main, 5);
        List<String[]> rows = rows(log, null);

        assertEquals(3, rows.size());
        assertEquals("Stopped", rows.get(0)[1]);
        assertEquals("Paused", rows.get(1)[1]);
        assertEquals("Started", rows.get(2)[1]);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The time column is today's date, a space, then hours, minutes and seconds separated by
        // dots.
        assertTrue(rows.get(0)[0], rows.get(0)[0].matches(today + " \\d\\d\\.\\d\\d\\.\\d\\d"));
        assertEquals(View.GONE, log.findViewById(R.id.empty_log_hint).getVisibility());
    }

    @Test
    public void emptyLogShowsTheHintRefreshReloadsAndDoneCloses() throws Exception {
        // Opened from the application context with an id that has no rows, so the list is empty
        // and the hint shows.
        ChronoLogActivity log = open(RuntimeEnvironment.getApplication(), 9);
        assertEquals(0, rows(log, null).size());
        assertEquals(View.VISIBLE, log.findViewById(R.id.empty_log_hint).getVisibility());

        Timing reset = new Timing();
        reset.setChronographId(9);
        // Code 4 is shown as "Reset". The stored evening time is read back in 24-hour form with
        // dots.
        reset.setStatus(4);
        reset.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 22:20:30").getTime());
        // The insert runs on a separate thread, since Room refuses database access on the main
        // thread by default.
        Executors.newSingleThreadExecutor().submit(() -> {
            DatabaseManager.getInstance(log).getDatabase().chronographLogDao().insert(reset);
            return null;
        }).get();
        // Keeps the current adapter so rows() waits for the refresh to install another one.
        RecyclerView.Adapter<?> before = log.logList.getAdapter();
        log.findViewById(R.id.menu_refresh).performClick();
        assertEquals("List refreshed.", ShadowToast.getTextOfLatestToast());
        List<String[]> rows = rows(log, before);
        assertEquals(1, rows.size());
        assertEquals("2024-03-05 22.20.30", rows.get(0)[0]); // 24-hour: not 10.20.30
        assertEquals("Reset", rows.get(0)[1]);
        assertEquals(View.GONE, log.findViewById(R.id.empty_log_hint).getVisibility());

        log.findViewById(R.id.menu_done).performClick();
        assertTrue(log.isFinishing());
    }

    @Test
    public void eventCodesHaveTheirNamesAndUnknownCodesNone() {
        ChronoLogActivity log = open(RuntimeEnvironment.getApplication(), 1);
        assertNotNull("the title's icon", ((Toolbar) log.findViewById(R.id.toolbar)).getLogo());
        // Codes 0 to 4 each have a name, and code 5 gives an empty string.
        String[] names = {"Created", "Stopped", "Started", "Paused", "Reset", ""};
        for (int code = 0; code <= 5; code++) {
            assertEquals(names[code], log.getEventName(code));
        }
    }
}
