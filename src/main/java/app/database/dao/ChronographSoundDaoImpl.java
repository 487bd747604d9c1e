/*
 * Implements by hand, on Room's runtime classes, the storage of SoundAlarm objects in the
 * ChronographSound table. The constructor builds three statement adapters on the given
 * RoomDatabase: an insert, a delete by id, and an update by id. insert, update and delete each run
 * their adapter inside their own transaction. getSettings runs a bound SELECT and maps each cursor
 * row back into a SoundAlarm, ordered by id. The bind positions in each adapter must match the
 * column order of its SQL string.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.SoundAlarm;

import java.util.ArrayList;
import java.util.List;

public class ChronographSoundDaoImpl implements ChronographSettingDao {
    /**
     * The one database handle that every adapter and query in this class runs against.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public ChronographSoundDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<SoundAlarm>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds SQL NULL in place of an id of 0, so an unsaved SoundAlarm
                // with soundId 0 does not insert a literal 0. OR ABORT makes a clashing id fail
                // the statement.
                return "INSERT OR ABORT INTO `ChronographSound`(`id`,`chronographId`,`type`,`seconds`,`offset`,`soundFile`,`repeatCount`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SoundAlarm soundAlarm) {
                // Positions 1 to 7 must follow the column list in the SQL above: chronographId
                // fills chronographId, runningSeconds fills seconds, offsetSeconds fills offset.
                statement.bindLong(1, soundAlarm.getSoundId());
                statement.bindLong(2, soundAlarm.getChronographId());
                statement.bindLong(3, soundAlarm.getType());
                statement.bindLong(4, soundAlarm.getRunningSeconds());
                statement.bindLong(5, soundAlarm.getOffsetSeconds());
                // A null file name is bound as SQL NULL; bindString does not accept null.
                if (soundAlarm.getFileName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, soundAlarm.getFileName());
                }
                statement.bindLong(7, soundAlarm.getRepeatCount());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<SoundAlarm>(roomDatabase) {
            @Override
            public String createQuery() {
                // Matches on id alone, so the other fields of the passed SoundAlarm play no part
                // in which row is removed.
                return "DELETE FROM `ChronographSound` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SoundAlarm soundAlarm) {
                statement.bindLong(1, soundAlarm.getSoundId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SoundAlarm>(roomDatabase) {
            @Override
            public String createQuery() {
                // Rewrites all seven columns, id included, for the row picked by the eighth
                // parameter.
                return "UPDATE OR ABORT `ChronographSound` SET `id` = ?,`chronographId` = ?,`type` = ?,`seconds` = ?,`offset` = ?,`soundFile` = ?,`repeatCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SoundAlarm soundAlarm) {
                statement.bindLong(1, soundAlarm.getSoundId());
                statement.bindLong(2, soundAlarm.getChronographId());
                statement.bindLong(3, soundAlarm.getType());
                statement.bindLong(4, soundAlarm.getRunningSeconds());
                statement.bindLong(5, soundAlarm.getOffsetSeconds());
                if (soundAlarm.getFileName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, soundAlarm.getFileName());
                }
                statement.bindLong(7, soundAlarm.getRepeatCount());
                // The WHERE id takes the same soundId as position 1, so the key never changes. A
                // soundId with no row updates nothing and raises no error.
                statement.bindLong(8, soundAlarm.getSoundId());
            }
        };
    }

    @Override
    public void delete(SoundAlarm soundAlarm) {
        // The adapter call and setTransactionSuccessful() sit inside try, so endTransaction() runs
        // even when the statement throws.
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(soundAlarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<SoundAlarm> getSettings(long chronographId) {
        // The query object is taken from Room's pool with one argument slot and must be released,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ChronographSound WHERE chronographId = ? ORDER BY id", 1);
        query.bindLong(1, chronographId);
        Cursor cursor = this.database.query(query);
        try {
            // Each lookup throws if the column is missing, so a schema mismatch fails before any
            // row is read.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("chronographId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("seconds");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("offset");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("soundFile");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("repeatCount");
            // Sized to the row count; with no matching rows the method returns an empty list, not
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                SoundAlarm soundAlarm = new SoundAlarm();
                // id and the counters are read with getInt; only chronographId uses getLong.
                soundAlarm.setSoundId(cursor.getInt(columnIndexOrThrow));
                soundAlarm.setChronographId(cursor.getLong(columnIndexOrThrow2));
                soundAlarm.setType(cursor.getInt(columnIndexOrThrow3));
                soundAlarm.setRunningSeconds(cursor.getInt(columnIndexOrThrow4));
                soundAlarm.setOffsetSeconds(cursor.getInt(columnIndexOrThrow5));
                soundAlarm.setFileName(cursor.getString(columnIndexOrThrow6));
                soundAlarm.setRepeatCount(cursor.getInt(columnIndexOrThrow7));
                arrayList.add(soundAlarm);
            }
            return arrayList;
        } finally {
            // Runs even if mapping a row throws, so the cursor is closed and the pooled query
            // returned on every path.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(SoundAlarm soundAlarm) {
        this.database.beginTransaction();
        try {
            // This adapter call returns nothing, so the id the database assigns is not written
            // back into the SoundAlarm.
            this.insertAdapter.insert(soundAlarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(SoundAlarm soundAlarm) {
        this.database.beginTransaction();
        try {
            // handle returns the count of rows changed; it is dropped here, so the caller cannot
            // tell that no row matched.
            this.updateAdapter.handle(soundAlarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
