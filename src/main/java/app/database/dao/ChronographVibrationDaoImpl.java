/*
 * Implements ChronographVibrationDao by hand, storing VibrationAlarm objects in the
 * ChronographVibration table. The constructor prepares three adapters on the supplied
 * RoomDatabase: an insert, a delete by id, and an update by id. Each write method wraps its
 * adapter in its own transaction. getVibrationsByChronographId binds the chronograph id, walks the
 * cursor and builds one VibrationAlarm per row, in id order. The bind positions must stay aligned
 * with the column lists in the SQL strings.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.VibrationAlarm;

import java.util.ArrayList;
import java.util.List;

public class ChronographVibrationDaoImpl implements ChronographVibrationDao {
    /**
     * Shared by all three adapters and by the query method; every statement runs against this
     * database.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public ChronographVibrationDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<VibrationAlarm>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a vibrationId of 0 into NULL, so a new VibrationAlarm does
                // not go in with a literal id of 0. A vibrationId such as 7 that already exists
                // makes the insert abort.
                return "INSERT OR ABORT INTO `ChronographVibration`(`id`,`chronographId`,`type`,`seconds`,`offset`,`pattern`,`repeatCount`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VibrationAlarm vibrationAlarm) {
                // Positions 1 to 7 must follow the column list in the SQL above: chronographId
                // fills chronographId, runningSeconds fills seconds, offsetSeconds fills offset.
                statement.bindLong(1, vibrationAlarm.getVibrationId());
                statement.bindLong(2, vibrationAlarm.getChronographId());
                statement.bindLong(3, vibrationAlarm.getType());
                statement.bindLong(4, vibrationAlarm.getRunningSeconds());
                statement.bindLong(5, vibrationAlarm.getOffsetSeconds());
                // The pattern column may be NULL, so a null pattern takes bindNull, not
                // bindString.
                if (vibrationAlarm.getPattern() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, vibrationAlarm.getPattern());
                }
                statement.bindLong(7, vibrationAlarm.getRepeatCount());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VibrationAlarm>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only the id identifies the row; a VibrationAlarm whose other fields are stale
                // still deletes the right row.
                return "DELETE FROM `ChronographVibration` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VibrationAlarm vibrationAlarm) {
                statement.bindLong(1, vibrationAlarm.getVibrationId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VibrationAlarm>(roomDatabase) {
            @Override
            public String createQuery() {
                // Sets every column, id included, on the row whose id equals the eighth parameter.
                return "UPDATE OR ABORT `ChronographVibration` SET `id` = ?,`chronographId` = ?,`type` = ?,`seconds` = ?,`offset` = ?,`pattern` = ?,`repeatCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VibrationAlarm vibrationAlarm) {
                statement.bindLong(1, vibrationAlarm.getVibrationId());
                statement.bindLong(2, vibrationAlarm.getChronographId());
                statement.bindLong(3, vibrationAlarm.getType());
                statement.bindLong(4, vibrationAlarm.getRunningSeconds());
                statement.bindLong(5, vibrationAlarm.getOffsetSeconds());
                if (vibrationAlarm.getPattern() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, vibrationAlarm.getPattern());
                }
                statement.bindLong(7, vibrationAlarm.getRepeatCount());
                // Positions 1 and 8 both carry vibrationId, so the update keeps the row's key. An
                // id with no row changes nothing and throws nothing.
                statement.bindLong(8, vibrationAlarm.getVibrationId());
            }
        };
    }

    @Override
    public void delete(VibrationAlarm vibrationAlarm) {
        // The adapter call and setTransactionSuccessful() sit inside try, so endTransaction() runs
        // even when the statement throws.
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(vibrationAlarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<VibrationAlarm> getVibrationsByChronographId(long chronographId) {
        // Acquired from Room's query pool with one argument; the finally block hands it back with
        // release().
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ChronographVibration WHERE chronographId = ? ORDER BY id", 1);
        query.bindLong(1, chronographId);
        Cursor cursor = this.database.query(query);
        try {
            // These index lookups throw on a missing column, so a renamed column surfaces at once,
            // not as wrong data.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("chronographId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("seconds");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("offset");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("pattern");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("repeatCount");
            // Presized from getCount(); if the chronograph has no vibrations, the result is an
            // empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                VibrationAlarm vibrationAlarm = new VibrationAlarm();
                // The ids and counters come from getInt, while chronographId alone comes from
                // getLong.
                vibrationAlarm.setVibrationId(cursor.getInt(columnIndexOrThrow));
                vibrationAlarm.setChronographId(cursor.getLong(columnIndexOrThrow2));
                vibrationAlarm.setType(cursor.getInt(columnIndexOrThrow3));
                vibrationAlarm.setRunningSeconds(cursor.getInt(columnIndexOrThrow4));
                vibrationAlarm.setOffsetSeconds(cursor.getInt(columnIndexOrThrow5));
                vibrationAlarm.setPattern(cursor.getString(columnIndexOrThrow6));
                vibrationAlarm.setRepeatCount(cursor.getInt(columnIndexOrThrow7));
                arrayList.add(vibrationAlarm);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query here covers both a normal return and an
            // exception during mapping.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(VibrationAlarm vibrationAlarm) {
        this.database.beginTransaction();
        try {
            // This adapter call returns void, so the new row's id is not copied into the
            // VibrationAlarm. Read it back with the query method if you need it.
            this.insertAdapter.insert(vibrationAlarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(VibrationAlarm vibrationAlarm) {
        this.database.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so updating a missing id ends
            // silently and still commits.
            this.updateAdapter.handle(vibrationAlarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
