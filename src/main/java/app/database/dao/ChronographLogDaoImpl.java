/*
 * Reads and writes timing log entries in the ChronographLog table, one Timing per five-column row,
 * keyed by id and grouped by chronographId. The constructor builds an insert adapter and a delete
 * adapter on the shared RoomDatabase. insert and delete run these adapters inside a transaction,
 * while getLogs runs a pooled RoomSQLiteQuery and copies every matching row into a new Timing.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Timing;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChronographLogDaoImpl implements ChronographLogDao {
  /**
   * The database that every adapter and query here runs against; it is set before the adapters
   * that take it are built.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Timing> __insertionAdapterOfTiming;

  public final EntityDeletionOrUpdateAdapter<Timing> __deletionAdapterOfTiming;

  public ChronographLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTiming = new EntityInsertionAdapter<Timing>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a new Timing with id 0 is not stored with id
        // 0; OR ABORT throws on a constraint conflict.
        return "INSERT OR ABORT INTO `ChronographLog`(`id`,`chronographId`,`status`,`message`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Timing entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getChronographId());
        statement.bindLong(3, entity.getStatus());
        // bindString does not take null, so a null message is bound with bindNull.
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        statement.bindLong(5, entity.getTime());
      }
    };
    // Deletes by id only; chronographId, status, message and time are not read.
    this.__deletionAdapterOfTiming = new EntityDeletionOrUpdateAdapter<Timing>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChronographLog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Timing entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // the update adapter is built but never kept
    new EntityDeletionOrUpdateAdapter<Timing>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ChronographLog` SET `id` = ?,`chronographId` = ?,`status` = ?,`message` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Timing entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getChronographId());
        statement.bindLong(3, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        statement.bindLong(5, entity.getTime());
        statement.bindLong(6, entity.getId());
      }
    };
  }

  @Override
  public List<Timing> getLogs(final long chronographId) {
    // Newest ids come first: stored ids 3, 7 and 5 for one chronograph come back as 7, 5, 3, and a
    // chronographId with no entries yields an empty list.
    final String _sql = "SELECT * FROM ChronographLog WHERE chronographId = ?  ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chronographId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by name once, before the loop; a missing column throws, and the
      // finally block still closes the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChronographId = _cursor.getColumnIndexOrThrow("chronographId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final List<Timing> _result = new ArrayList<Timing>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Timing _item;
        _item = new Timing();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpChronographId;
        _tmpChronographId = _cursor.getLong(_cursorIndexOfChronographId);
        _item.setChronographId(_tmpChronographId);
        // status is read as a long, matching the bindLong used when it is written.
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and then the pooled statement released on both the return path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final Timing timing) {
    // __db.setTransactionSuccessful() is reached only if the insert returns normally. __db.endTransaction() always runs.
    __db.beginTransaction();
    try {
      // insert, not insertAndReturnId, is used here, so the id given to a new row is not reported
      // back to the caller.
      __insertionAdapterOfTiming.insert(timing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Timing timing) {
    // Same order as insert: setTransactionSuccessful() only after a normal delete, and
    // endTransaction() always.
    __db.beginTransaction();
    try {
      // handle's changed-row count is dropped, so deleting a Timing whose id is absent returns
      // normally.
      __deletionAdapterOfTiming.handle(timing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
