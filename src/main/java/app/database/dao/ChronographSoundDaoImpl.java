package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import c.u.b_2;
import c.u.l_2;
import c.w.a.f_2;

import app.model.SoundAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChronographSettingDao over the ChronographSound table. Every write goes through the
 * same try/finally wrapping; the read does not.
 */
public class ChronographSoundDaoImpl implements ChronographSettingDao {
    public final RoomDatabase database;
    public final c.u.c_2 insertAdapter;
    public final b_2 deleteAdapter;
    public final b_2 updateAdapter;

    public ChronographSoundDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new c.u.c_2<SoundAlarm>(roomDatabase) {
            @Override
            public String d() {
                // nullif turns an id of 0 into NULL, so a SoundAlarm with no id yet lets the
                // database assign the key. OR ABORT makes a duplicate id fail instead of replacing
                // the row.
                return "INSERT OR ABORT INTO `ChronographSound`(`id`,`chronographId`,`type`,`seconds`,`offset`,`soundFile`,`repeatCount`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void g(f_2 statement, SoundAlarm soundAlarm) {
                // Positions 1 to 7 must follow the column list in the SQL above: channelIndex
                // fills chronographId, runningSeconds fills seconds, offsetSeconds fills offset.
                statement.S(1, soundAlarm.getSoundId());
                statement.S(2, soundAlarm.getChannelIndex());
                statement.S(3, soundAlarm.getType());
                statement.S(4, soundAlarm.getRunningSeconds());
                statement.S(5, soundAlarm.getOffsetSeconds());
                // A null file name is stored as SQL NULL.
                if (soundAlarm.getFileName() == null) {
                    statement.q0(6);
                } else {
                    statement.s(6, soundAlarm.getFileName());
                }
                statement.S(7, soundAlarm.getRepeatCount());
            }
        };
        this.deleteAdapter = new b_2<SoundAlarm>(roomDatabase) {
            @Override
            public String d() {
                return "DELETE FROM `ChronographSound` WHERE `id` = ?";
            }

            @Override
            public void g(f_2 statement, SoundAlarm soundAlarm) {
                statement.S(1, soundAlarm.getSoundId());
            }
        };
        this.updateAdapter = new b_2<SoundAlarm>(roomDatabase) {
            @Override
            public String d() {
                // The id is written back to itself and also matched in WHERE, so an update never
                // moves a row to another id. If no row has that id, nothing changes.
                return "UPDATE OR ABORT `ChronographSound` SET `id` = ?,`chronographId` = ?,`type` = ?,`seconds` = ?,`offset` = ?,`soundFile` = ?,`repeatCount` = ? WHERE `id` = ?";
            }

            @Override
            public void g(f_2 statement, SoundAlarm soundAlarm) {
                statement.S(1, soundAlarm.getSoundId());
                statement.S(2, soundAlarm.getChannelIndex());
                statement.S(3, soundAlarm.getType());
                statement.S(4, soundAlarm.getRunningSeconds());
                statement.S(5, soundAlarm.getOffsetSeconds());
                if (soundAlarm.getFileName() == null) {
                    statement.q0(6);
                } else {
                    statement.s(6, soundAlarm.getFileName());
                }
                statement.S(7, soundAlarm.getRepeatCount());
                // Binds the id for the WHERE clause, the eighth placeholder.
                statement.S(8, soundAlarm.getSoundId());
            }
        };
    }

    @Override
    public void delete(SoundAlarm soundAlarm) {
        // The adapter call and r() sit inside try, so g() runs even when the statement throws.
        this.database.c();
        try {
            this.deleteAdapter.h(soundAlarm);
            this.database.r();
        } finally {
            this.database.g();
        }
    }

    @Override
    public List<SoundAlarm> getSettings(long chronographId) {
        l_2 query = l_2.c("SELECT * FROM ChronographSound WHERE chronographId = ? ORDER BY id", 1);
        query.S(1, chronographId);
        Cursor cursor = this.database.p(query);
        try {
            // Indices are looked up by name once, so the column order of SELECT * does not matter.
            // A missing column throws before any row is read.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("chronographId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("seconds");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("offset");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("soundFile");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("repeatCount");
            // Sized from the row count. An empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                SoundAlarm soundAlarm = new SoundAlarm();
                soundAlarm.setSoundId(cursor.getInt(columnIndexOrThrow));
                soundAlarm.setChannelIndex(cursor.getLong(columnIndexOrThrow2));
                soundAlarm.setType(cursor.getInt(columnIndexOrThrow3));
                soundAlarm.setRunningSeconds(cursor.getInt(columnIndexOrThrow4));
                soundAlarm.setOffsetSeconds(cursor.getInt(columnIndexOrThrow5));
                soundAlarm.setFileName(cursor.getString(columnIndexOrThrow6));
                soundAlarm.setRepeatCount(cursor.getInt(columnIndexOrThrow7));
                arrayList.add(soundAlarm);
            }
            return arrayList;
        } finally {
            // Runs on every path, including when a column lookup throws.
            cursor.close();
            query.f();
        }
    }

    @Override
    public void insert(SoundAlarm soundAlarm) {
        this.database.c();
        try {
            this.insertAdapter.h(soundAlarm);
            this.database.r();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void update(SoundAlarm soundAlarm) {
        this.database.c();
        try {
            this.updateAdapter.h(soundAlarm);
            this.database.r();
        } finally {
            this.database.g();
        }
    }
}
