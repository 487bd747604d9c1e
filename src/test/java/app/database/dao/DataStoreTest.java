/*
 * Robolectric tests of the chrono, sound, vibration and log DAOs, reached through the database
 * that DatabaseManager builds. Each DAO call runs on another thread through offMain. The tests
 * cover a full round trip with deletion, id assignment with update, and the order and filtering of
 * logs. The checks on row ids and row counts rely on each test starting with an empty store.
 */
package app.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.Timing;
import app.model.VibrationAlarm;

import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data store as the app reaches it: DatabaseManager's database, used off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes getInstance build its database against this test's
        // application instead of reusing the one from an earlier test.
        DatabaseManager.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        db = DatabaseManager.getInstance(context).getDatabase();
    }

    public static <T> T offMain(Callable<T> work) throws Exception {
        // Submits the work to a new single-thread executor and blocks on get(). An exception
        // inside the work therefore reaches the test wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Every field gets its own value that differs from the default, so a column that is lost or
     * swapped shows up in the round-trip assertions.
     */
    static DisplaySettings chrono() {
        DisplaySettings s = new DisplaySettings();
        s.setType(3);
        s.setFontSize(42);
        s.setShowHours(true);
        s.setShowMillis(false);
        s.setShowSeconds(true);
        s.setShowName(true);
        s.setName("Kitchen");
        s.setTitle("Pasta");
        // Colours are ARGB ints with the top byte set, so they are negative as int; the test
        // checks that they read back unchanged.
        s.setBackgroundColor(0xff112233);
        s.setPauseBackgroundColor(0xff445566);
        s.setTextColor(0xff778899);
        s.setPauseFontColor(0xffaabbcc);
        s.setFontName("01-Roboto-Regular.ttf");
        s.setTimeout(95);
        s.setTimeZone("Europe/Paris");
        s.setShowAmPm(true);
        s.setXPos(12);
        s.setYPos(34);
        s.setPadding(7);
        return s;
    }

    @Test
    public void chronoWithItsAlarmsAndLogsRoundTripsAndIsDeleted() throws Exception {
        // The id returned by insert becomes the chronograph id of the three child rows below.
        final long id = offMain(() -> db.chronographDao().insert(chrono()));
        SoundAlarm sound = new SoundAlarm();
        sound.setChronographId(id);
        sound.setType(2);
        sound.setRunningSeconds(30);
        sound.setOffsetSeconds(5);
        sound.setFileName("sounds/beep.wav");
        sound.setRepeatCount(4);
        VibrationAlarm vibration = new VibrationAlarm();
        vibration.setChronographId(id);
        vibration.setType(1);
        vibration.setRunningSeconds(10);
        vibration.setOffsetSeconds(2);
        vibration.setPattern("0,500");
        vibration.setRepeatCount(1);
        Timing log = new Timing();
        log.setChronographId(id);
        log.setStatus(2);
        log.setMessage("start");
        log.setTime(123456789L);
        // The Callable needs a return value, so the block returns null once the three child rows
        // are inserted.
        offMain(() -> {
            db.chronographSoundDao().insert(sound);
            db.chronographVibrationDao().insert(vibration);
            db.chronographLogDao().insert(log);
            return null;
        });

        DisplaySettings read = offMain(() -> db.chronographDao().getById(id));
        assertEquals(id, read.getId());
        assertEquals(3, read.getType());
        assertEquals(42, read.getFontSize());
        assertTrue(read.isShowHours());
        assertEquals(false, read.isShowMillis());
        assertTrue(read.isShowSeconds());
        assertTrue(read.isShowName());
        assertEquals("Kitchen", read.getName());
        assertEquals("Pasta", read.getTitle());
        assertEquals(0xff112233, read.getBackgroundColor());
        assertEquals(0xff445566, read.getPauseBackgroundColor());
        assertEquals(0xff778899, read.getTextColor());
        assertEquals(0xffaabbcc, read.getPauseFontColor());
        assertEquals("01-Roboto-Regular.ttf", read.getFontName());
        assertEquals(95, read.getTimeout());
        assertEquals("Europe/Paris", read.getTimeZone());
        assertTrue(read.isShowAmPm());
        assertEquals(12, read.getXPos());
        assertEquals(34, read.getYPos());
        assertEquals(7, read.getPadding());

        // get(0) expects the one sound row inserted for this chrono; an empty list would fail here
        // with an exception.
        SoundAlarm s = offMain(() -> db.chronographSoundDao().getSettings(id)).get(0);
        // The sound row was inserted without an id, so a value other than 0 shows that the store
        // assigned its key.
        assertNotEquals(0, s.getSoundId());
        assertEquals(id, s.getChronographId());
        assertEquals(2, s.getType());
        assertEquals(30, s.getRunningSeconds());
        assertEquals(5, s.getOffsetSeconds());
        assertEquals("sounds/beep.wav", s.getFileName());
        assertEquals(4, s.getRepeatCount());
        VibrationAlarm v = offMain(() -> db.chronographVibrationDao().getVibrationsByChronographId(id)).get(0);
        assertEquals(id, v.getChronographId());
        assertEquals(1, v.getType());
        assertEquals(10, v.getRunningSeconds());
        assertEquals(2, v.getOffsetSeconds());
        assertEquals("0,500", v.getPattern());
        assertEquals(1, v.getRepeatCount());
        Timing t = offMain(() -> db.chronographLogDao().getLogs(id)).get(0);
        assertEquals(id, t.getChronographId());
        assertEquals(2, t.getStatus());
        assertEquals("start", t.getMessage());
        assertEquals(123456789L, t.getTime());

        // Each row is deleted through the object that was read back, so the delete carries the ids
        // the store assigned. The child rows go before the chrono.
        offMain(() -> {
            db.chronographSoundDao().delete(s);
            db.chronographVibrationDao().delete(v);
            db.chronographLogDao().delete(t);
            db.chronographDao().delete(read);
            return null;
        });
        // A missing chrono reads back as null, while the child queries return empty lists rather
        // than null.
        assertNull(offMain(() -> db.chronographDao().getById(id)));
        assertTrue(offMain(() -> db.chronographSoundDao().getSettings(id)).isEmpty());
        assertTrue(offMain(() -> db.chronographVibrationDao().getVibrationsByChronographId(id)).isEmpty());
        assertTrue(offMain(() -> db.chronographLogDao().getLogs(id)).isEmpty());
    }

    @Test
    public void insertGivesTheRowIdAndUpdateKeepsIt() throws Exception {
        long first = offMain(() -> db.chronographDao().insert(chrono()));
        long second = offMain(() -> db.chronographDao().insert(chrono()));
        // In an empty store the two inserts receive consecutive ids, for example 1 and 2.
        assertEquals(first + 1, second);
        DisplaySettings read = offMain(() -> db.chronographDao().getById(second));
        read.setTitle("Renamed");
        offMain(() -> {
            // update matches the row by its id, so the title changes in place. The size check of 2
            // below confirms that no third row was added.
            db.chronographDao().update(read);
            return null;
        });
        List<DisplaySettings> all = offMain(() -> db.chronographDao().getAll());
        assertEquals(2, all.size());
        DisplaySettings updated = offMain(() -> db.chronographDao().getById(second));
        assertEquals("Renamed", updated.getTitle());
        assertEquals(second, updated.getId());
    }

    @Test
    public void logsComeNewestFirstAndOnlyForTheirChrono() throws Exception {
        offMain(() -> {
            // Inserts three logs for chrono 7 with statuses 0, 1 and 2 in that order, and one log
            // for chrono 8 that must not appear in the query.
            for (int state = 0; state < 3; state++) {
                Timing log = new Timing();
                log.setChronographId(7);
                log.setStatus(state);
                db.chronographLogDao().insert(log);
            }
            Timing other = new Timing();
            other.setChronographId(8);
            db.chronographLogDao().insert(other);
            return null;
        });
        List<Timing> logs = offMain(() -> db.chronographLogDao().getLogs(7));
        assertEquals(3, logs.size());
        // The time is not set on any of the logs, so the newest-first order is checked through
        // status and id: status 2 went in last and comes first, and status 0 comes last.
        assertEquals(2, logs.get(0).getStatus());
        assertEquals(0, logs.get(2).getStatus());
        assertTrue(logs.get(0).getId() > logs.get(1).getId());
    }
}
