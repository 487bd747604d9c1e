package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import c.u.l_2;

import app.model.Timing;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChronographLogDaoImpl implements ChronographLogDao {
  public final RoomDatabase __db;

  public final c.u.c_2<Timing> __insertionAdapterOfTiming;

  public final c.u.b_2<Timing> __deletionAdapterOfTiming;

  public ChronographLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTiming = new c.u.c_2<Timing>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) sends an id of 0 to the id column as NULL. Other ids are inserted as given,
        // and OR ABORT stops the statement on a constraint clash.
        return "INSERT OR ABORT INTO `ChronographLog`(`id`,`chronographId`,`status`,`message`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void g(c.w.a.f_2 statement, Timing entity) {
        statement.S(1, entity.getId());
        statement.S(2, entity.getChronographId());
        statement.S(3, entity.getStatus());
        // A null message takes a separate call that keeps the same position 4.
        if (entity.getMessage() == null) {
          statement.q0(4);
        } else {
          statement.s(4, entity.getMessage());
        }
        statement.S(5, entity.getTime());
      }
    };
    this.__deletionAdapterOfTiming = new c.u.b_2<Timing>(__db) {
      @Override
      public String d() {
        // Only the entity's id is used, so an id that matches no row deletes nothing.
        return "DELETE FROM `ChronographLog` WHERE `id` = ?";
      }

      @Override
      public void g(c.w.a.f_2 statement, Timing entity) {
        statement.S(1, entity.getId());
      }
    };
    // the update adapter is built but never kept
    new c.u.b_2<Timing>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `ChronographLog` SET `id` = ?,`chronographId` = ?,`status` = ?,`message` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void g(c.w.a.f_2 statement, Timing entity) {
        statement.S(1, entity.getId());
        statement.S(2, entity.getChronographId());
        statement.S(3, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.q0(4);
        } else {
          statement.s(4, entity.getMessage());
        }
        statement.S(5, entity.getTime());
        statement.S(6, entity.getId());
      }
    };
  }

  @Override
  public List<Timing> getLogs(final long chronographId) {
    // Entries are ordered newest first by id, and only those for the given chronographId are
    // returned.
    final String _sql = "SELECT * FROM ChronographLog WHERE chronographId = ?  ORDER BY id DESC";
    final l_2 _statement = l_2.c(_sql, 1);
    int _argIndex = 1;
    _statement.S(_argIndex, chronographId);
    final Cursor _cursor = __db.p(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChronographId = _cursor.getColumnIndexOrThrow("chronographId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      // Gives an empty list, not null, when the chronograph has no entries.
      final List<Timing> _result = new ArrayList<Timing>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Timing _item;
        _item = new Timing();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setEndMillis(_tmpId);
        final long _tmpChronographId;
        _tmpChronographId = _cursor.getLong(_cursorIndexOfChronographId);
        _item.setStartMillis(_tmpChronographId);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        _item.setElapsedMillis(_tmpStatus);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setName(_tmpMessage);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setLastUpdate(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed on both the return path and the exception path.
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public void insert(final Timing timing) {
    // __db.r() is reached only if the insert returns normally. __db.g() always runs.
    __db.c();
    try {
      __insertionAdapterOfTiming.h(timing);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void delete(final Timing timing) {
    // Same order as insert: r() only after a normal delete, and g() always.
    __db.c();
    try {
      __deletionAdapterOfTiming.h(timing);
      __db.r();
    } finally {
      __db.g();
    }
  }
}
