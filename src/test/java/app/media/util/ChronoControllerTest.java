/*
 * Unit checks of the rules behind the floating windows. ChronoUrlParser turns an action URL into a
 * type and an id, and ChronoController.isDue decides whether an alarm fires at a given second. A
 * ChronoController counts time only while running. ChronoManager keeps one state per chrono and
 * logs each change on its writer, and ChronographService reports whether a tap time falls inside
 * its debounce window.
 */
package app.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.smart.multi.floating.clock.timer.stopwatch.ChronographService;

import app.database.dao.DatabaseManager;
import app.model.Timing;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the floating windows rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChronoControllerTest {

    @Test
    public void urlsGiveTheActionAndTheIdAndBadOnesThrow() {
        assertEquals(1, ChronoUrlParser.parseType("http://api/launch/chrono/start/1234"));
        assertEquals(3, ChronoUrlParser.parseType("http://api/launch/chrono/stop/1234"));
        assertEquals(1234L, ChronoUrlParser.parseChronoId("http://api/launch/chrono/stop/1234"));
        for (String bad : new String[]{null, "http://api/launch/chrono/pause/1", "http://api/launch/timer/start/1",
                "http://api/launch/chrono/start/x", "http://api/start/1"}) {
            // A URL counts as rejected once either parser throws; the id parser is reached only
            // when the type parser has accepted the URL.
            try {
                ChronoUrlParser.parseType(bad);
                ChronoUrlParser.parseChronoId(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void alarmsAreDueByTheirType() {
        // type 1: once at seconds + offset; on a clock, at that second of the day
        assertFalse(ChronoController.isDue(false, 6, 1, 5, 2, 0, 0));
        // Arguments as used here: clock flag, elapsed second, type, seconds, offset, plays so far,
        // repeat count. 5 + 2 gives 7, so second 7 is due and second 6 is not.
        assertTrue(ChronoController.isDue(false, 7, 1, 5, 2, 0, 0));
        assertFalse(ChronoController.isDue(false, 8, 1, 5, 2, 1, 0));
        // On a clock, 3590 + 10 = 3600 is due even with 5 plays recorded, so plays do not block
        // it; 3601 is not due.
        assertTrue(ChronoController.isDue(true, 3600, 1, 3590, 10, 5, 0));
        assertFalse(ChronoController.isDue(true, 3601, 1, 3590, 10, 0, 0));
        // type 2: every `seconds` after the offset, up to the count (0: without end)
        assertFalse(ChronoController.isDue(false, 12, 2, 10, 3, 0, 2));
        // With seconds 10 and offset 3, firings fall at 13 and 23. At 33 the two allowed plays are
        // spent, while a count of 0 still fires at 1003 after 99 plays.
        assertTrue(ChronoController.isDue(false, 13, 2, 10, 3, 0, 2));
        assertFalse(ChronoController.isDue(false, 22, 2, 10, 3, 1, 2));
        assertTrue(ChronoController.isDue(false, 23, 2, 10, 3, 1, 2));
        assertFalse(ChronoController.isDue(false, 33, 2, 10, 3, 2, 2));
        assertTrue(ChronoController.isDue(false, 1003, 2, 10, 3, 99, 0));
        assertFalse(ChronoController.isDue(true, 13, 2, 10, 3, 0, 2));
        // type 3 waits for the timer's end
        assertFalse(ChronoController.isDue(false, 100, 3, 0, 0, 0, 0));
    }

    @Test
    public void timeRunsOnlyWhileRunning() {
        // The controller is built without its collaborators; this test only drives setState and
        // reads the time.
        ChronoController c = new ChronoController(null, null, null, null);
        c.setState(1);
        // State 1 runs and state 2 holds the count. Time follows the main looper's simulated
        // clock, so 5 s paused adds nothing, and 1500 ms shows as 2.
        idle(1500);
        c.setState(2);
        idle(5000);
        assertEquals(1500, c.getElapsedMillis());
        assertEquals(2, c.getDisplayValue());
        c.setState(1);
        idle(250);
        assertEquals(1750, c.getElapsedMillis());
    }

    @Test
    public void statesDefaultToClosedAndEachChangeIsLogged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
        ChronoManager.instance = null;
        ChronoManager manager = ChronoManager.getInstance();
        assertEquals(1, manager.getStatus(42));
        manager.setState(42, 2, context);
        manager.setState(42, 3, context);
        manager.setState(43, 2, context);
        manager.release(context);
        assertEquals(1, manager.getState(42));
        assertEquals(1, manager.getState(43));
        // An empty task queued after the writes returns only once the earlier log inserts have
        // run, given that the writer runs its tasks in order.
        manager.logWriter.submit(() -> null).get();
        List<Timing> logs = Executors.newSingleThreadExecutor().submit(
                () -> DatabaseManager.getInstance(context).getDatabase().chronographLogDao().getLogs(42)).get();
        // Only 42's rows are read: 2 and 3 from setState, and 1 from release, which returns every
        // chrono it knows to the default state.
        assertEquals(3, logs.size());
        assertEquals(1, logs.get(0).getStatus()); // newest first
        assertEquals(3, logs.get(1).getStatus());
        assertEquals(2, logs.get(2).getStatus());
    }

    @Test
    public void tapsWithin300MsAreDropped() {
        ChronographService service = new ChronographService();
        long now = System.currentTimeMillis();
        assertTrue(service.isWithinDebounce(now - 100));
        assertFalse(service.isWithinDebounce(now - 400));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
