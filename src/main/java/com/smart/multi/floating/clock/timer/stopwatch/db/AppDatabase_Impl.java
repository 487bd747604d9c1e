/*
 * Implements the app's Room database over the Chronograph, ChronographLog, ChronographSound and
 * ChronographVibration tables. createOpenHelper wraps a RoomOpenHelper delegate at schema version
 * 12 that creates, drops and validates those tables. On open, the delegate stores the database and
 * starts the invalidation tracker, which watches the same four table names. It does both before
 * running any registered callbacks. Each DAO accessor lazily builds its implementation once, using
 * double-checked locking on a volatile field. clearAllTables empties all four tables in one
 * transaction, then checkpoints the WAL and vacuums the file.
 */
package com.smart.multi.floating.clock.timer.stopwatch.db;

import android.annotation.SuppressLint;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.dao.ChronographDao;
import app.database.dao.ChronographDaoImpl;
import app.database.dao.ChronographLogDao;
import app.database.dao.ChronographLogDaoImpl;
import app.database.dao.ChronographSettingDao;
import app.database.dao.ChronographSoundDaoImpl;
import app.database.dao.ChronographVibrationDao;
import app.database.dao.ChronographVibrationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set at most once by its accessor; volatile lets the
     * unlocked fast-path read see a fully constructed instance.
     */
    public volatile ChronographDao _chronographDao;
    public volatile ChronographLogDao _chronographLogDao;
    public volatile ChronographSettingDao _chronographSoundDao;
    public volatile ChronographVibrationDao _chronographVibrationDao;

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed, since the deletes and
        // VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
            super.beginTransaction();
            // No foreign keys link these tables, since validateMigration expects none, so the
            // delete order does not matter.
            _db.execSQL("DELETE FROM `Chronograph`");
            _db.execSQL("DELETE FROM `ChronographLog`");
            _db.execSQL("DELETE FROM `ChronographSound`");
            _db.execSQL("DELETE FROM `ChronographVibration`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed delete because it sits in finally. A full WAL checkpoint
            // moves pending changes into the main file before VACUUM rebuilds it to reclaim freed
            // pages.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // These names decide which writes notify observers; a table left out here would never
        // trigger re-queries for observed queries that read it.
        return new InvalidationTracker(this, "Chronograph", "ChronographLog", "ChronographSound", "ChronographVibration");
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Factory factory = config.sqliteOpenHelperFactory;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        // Passes schema version 12. RoomOpenHelper creates the tables for a new file, or runs
        // migrations and then validateMigration for an older one. It also checks the hash stored
        // in room_master_table against the first hash passed below; the second is the fallback for
        // databases without that table.
        builder.callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {

            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // IF NOT EXISTS makes each statement a no-op on an existing table. Columns without
                // NOT NULL are the ones validateMigration expects to be nullable, so the two
                // places must be edited together.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Chronograph` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `size` INTEGER NOT NULL, `showHours` INTEGER NOT NULL, `showMillis` INTEGER NOT NULL, `showSeconds` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `bgColorRunning` INTEGER NOT NULL, `bgColorPause` INTEGER NOT NULL, `fontColorRunning` INTEGER NOT NULL, `fontColorPause` INTEGER NOT NULL, `font` TEXT, `runningSeconds` INTEGER NOT NULL, `timezoneId` TEXT, `twelveHourClock` INTEGER NOT NULL, `xPos` INTEGER NOT NULL, `yPos` INTEGER NOT NULL, `padding` INTEGER NOT NULL, `showName` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ChronographLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chronographId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `message` TEXT, `time` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ChronographSound` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chronographId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `seconds` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `soundFile` TEXT, `repeatCount` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ChronographVibration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chronographId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `seconds` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `pattern` TEXT, `repeatCount` INTEGER NOT NULL)");
                // room_master_table keeps a single row under the fixed id 42. INSERT OR REPLACE
                // overwrites that row, and its hash must equal the identity hash given to
                // RoomOpenHelper, or opening fails.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a2bcc2b9a40e1986172628f55c188d62\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Drops only the four entity tables; room_master_table survives, and
                // createAllTables replaces its row when the schema is rebuilt.
                database.execSQL("DROP TABLE IF EXISTS `Chronograph`");
                database.execSQL("DROP TABLE IF EXISTS `ChronographLog`");
                database.execSQL("DROP TABLE IF EXISTS `ChronographSound`");
                database.execSQL("DROP TABLE IF EXISTS `ChronographVibration`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                // mCallbacks is null when no callbacks were registered; otherwise each one gets
                // onCreate once, after the tables exist.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set and invalidation tracking is started before the user callbacks
                // run, so a callback that queries or observes tables already works.
                AppDatabase_Impl.this.mDatabase = database;
                AppDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase database) {
                // Expected Chronograph schema as Column(name, type, notNull, primaryKeyPosition).
                // id sits at key position 1 and every other column at 0. The capacity of 20 equals
                // the column count.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(20);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                hashMap.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                hashMap.put("showHours", new TableInfo.Column("showHours", "INTEGER", true, 0));
                hashMap.put("showMillis", new TableInfo.Column("showMillis", "INTEGER", true, 0));
                hashMap.put("showSeconds", new TableInfo.Column("showSeconds", "INTEGER", true, 0));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                hashMap.put("bgColorRunning", new TableInfo.Column("bgColorRunning", "INTEGER", true, 0));
                hashMap.put("bgColorPause", new TableInfo.Column("bgColorPause", "INTEGER", true, 0));
                hashMap.put("fontColorRunning", new TableInfo.Column("fontColorRunning", "INTEGER", true, 0));
                hashMap.put("fontColorPause", new TableInfo.Column("fontColorPause", "INTEGER", true, 0));
                hashMap.put("font", new TableInfo.Column("font", "TEXT", false, 0));
                hashMap.put("runningSeconds", new TableInfo.Column("runningSeconds", "INTEGER", true, 0));
                hashMap.put("timezoneId", new TableInfo.Column("timezoneId", "TEXT", false, 0));
                hashMap.put("twelveHourClock", new TableInfo.Column("twelveHourClock", "INTEGER", true, 0));
                hashMap.put("xPos", new TableInfo.Column("xPos", "INTEGER", true, 0));
                hashMap.put("yPos", new TableInfo.Column("yPos", "INTEGER", true, 0));
                hashMap.put("padding", new TableInfo.Column("padding", "INTEGER", true, 0));
                hashMap.put("showName", new TableInfo.Column("showName", "INTEGER", true, 0));
                // The two empty sets mean no foreign keys and no indices are expected, so an index
                // added by a migration would make equals fail.
                TableInfo chronographTable = new TableInfo("Chronograph", hashMap, new HashSet<>(0), new HashSet<>(0));
                // TableInfo.read inspects the live table, and any difference in a column's name,
                // type, nullability or key position throws with both schemas printed. For example,
                // a migration that made name NOT NULL reads back notNull true against false here,
                // and opening the database fails.
                TableInfo readChronograph = TableInfo.read(database, "Chronograph");
                if (!chronographTable.equals(readChronograph)) {
                    throw new IllegalStateException("Migration didn't properly handle Chronograph(com.smart.multi.floating.example.floatingstopwatch.floatingtimer.data.Chronograph).\n Expected:\n" + chronographTable + "\n Found:\n" + readChronograph);
                }
                // Same check for ChronographLog, with its five columns.
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(5);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap2.put("chronographId", new TableInfo.Column("chronographId", "INTEGER", true, 0));
                hashMap2.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                hashMap2.put("message", new TableInfo.Column("message", "TEXT", false, 0));
                hashMap2.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                TableInfo chronographLogTable = new TableInfo("ChronographLog", hashMap2, new HashSet<>(0), new HashSet<>(0));
                TableInfo readLog = TableInfo.read(database, "ChronographLog");
                if (!chronographLogTable.equals(readLog)) {
                    throw new IllegalStateException("Migration didn't properly handle ChronographLog(com.smart.multi.floating.example.floatingstopwatch.floatingtimer.data.ChronographLog).\n Expected:\n" + chronographLogTable + "\n Found:\n" + readLog);
                }
                // ChronographSound and ChronographVibration have the same shape except for
                // soundFile versus pattern, and each table is read and compared on its own.
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(7);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap3.put("chronographId", new TableInfo.Column("chronographId", "INTEGER", true, 0));
                hashMap3.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                hashMap3.put("seconds", new TableInfo.Column("seconds", "INTEGER", true, 0));
                hashMap3.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0));
                hashMap3.put("soundFile", new TableInfo.Column("soundFile", "TEXT", false, 0));
                hashMap3.put("repeatCount", new TableInfo.Column("repeatCount", "INTEGER", true, 0));
                TableInfo chronographSoundTable = new TableInfo("ChronographSound", hashMap3, new HashSet<>(0), new HashSet<>(0));
                TableInfo readSound = TableInfo.read(database, "ChronographSound");
                if (!chronographSoundTable.equals(readSound)) {
                    throw new IllegalStateException("Migration didn't properly handle ChronographSound(com.smart.multi.floating.example.floatingstopwatch.floatingtimer.data.ChronographSound).\n Expected:\n" + chronographSoundTable + "\n Found:\n" + readSound);
                }
                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(7);
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap4.put("chronographId", new TableInfo.Column("chronographId", "INTEGER", true, 0));
                hashMap4.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                hashMap4.put("seconds", new TableInfo.Column("seconds", "INTEGER", true, 0));
                hashMap4.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0));
                hashMap4.put("pattern", new TableInfo.Column("pattern", "TEXT", false, 0));
                hashMap4.put("repeatCount", new TableInfo.Column("repeatCount", "INTEGER", true, 0));
                TableInfo chronographVibrationTable = new TableInfo("ChronographVibration", hashMap4, new HashSet<>(0), new HashSet<>(0));
                TableInfo readVibration = TableInfo.read(database, "ChronographVibration");
                if (!chronographVibrationTable.equals(readVibration)) {
                    throw new IllegalStateException("Migration didn't properly handle ChronographVibration(com.smart.multi.floating.example.floatingstopwatch.floatingtimer.data.ChronographVibration).\n Expected:\n" + chronographVibrationTable + "\n Found:\n" + readVibration);
                }
            }
        }, "a2bcc2b9a40e1986172628f55c188d62", "d90241624ed1719f36fa46920b9f366e"));
        // Hands the named configuration and this callback to whichever SQLite helper factory the
        // database builder configured.
        return factory.create(builder.build());
    }

    @Override
    public ChronographDao chronographDao() {
        ChronographDao chronographDao;
        // Fast path: once the field is set, the DAO is returned without taking the lock.
        if (this._chronographDao != null) {
            return this._chronographDao;
        }
        // Locking on the database and checking again inside means threads racing past the fast
        // path build only one ChronographDaoImpl, and every later call shares it.
        synchronized (this) {
            if (this._chronographDao == null) {
                this._chronographDao = new ChronographDaoImpl(this);
            }
            chronographDao = this._chronographDao;
        }
        return chronographDao;
    }

    @Override
    public ChronographLogDao chronographLogDao() {
        ChronographLogDao chronographLogDao;
        // Same lazy, double-checked creation as chronographDao, for the log DAO.
        if (this._chronographLogDao != null) {
            return this._chronographLogDao;
        }
        synchronized (this) {
            if (this._chronographLogDao == null) {
                this._chronographLogDao = new ChronographLogDaoImpl(this);
            }
            chronographLogDao = this._chronographLogDao;
        }
        return chronographLogDao;
    }

    @Override
    public ChronographSettingDao chronographSoundDao() {
        ChronographSettingDao chronographSettingDao;
        // Hands out the ChronographSettingDao type built from ChronographSoundDaoImpl, created
        // once and cached the same way.
        if (this._chronographSoundDao != null) {
            return this._chronographSoundDao;
        }
        synchronized (this) {
            if (this._chronographSoundDao == null) {
                this._chronographSoundDao = new ChronographSoundDaoImpl(this);
            }
            chronographSettingDao = this._chronographSoundDao;
        }
        return chronographSettingDao;
    }

    @Override
    public ChronographVibrationDao chronographVibrationDao() {
        ChronographVibrationDao chronographVibrationDao;
        // Same lazy, double-checked creation, for the vibration DAO.
        if (this._chronographVibrationDao != null) {
            return this._chronographVibrationDao;
        }
        synchronized (this) {
            if (this._chronographVibrationDao == null) {
                this._chronographVibrationDao = new ChronographVibrationDaoImpl(this);
            }
            chronographVibrationDao = this._chronographVibrationDao;
        }
        return chronographVibrationDao;
    }
}
