/*
 * Implements ChronographDao by hand over the Chronograph table, mapping each DisplaySettings to
 * one 20-column row. The constructor builds three statement adapters for insert, delete and update
 * on the shared RoomDatabase, and the write methods run them inside transactions. getAll and
 * getById instead acquire a pooled RoomSQLiteQuery, run it, and copy each cursor row into a new
 * DisplaySettings through its setters. Booleans are stored as 1 or 0 and read back as
 * nonzero-is-true, and null strings are bound as NULL. Several columns are named differently from
 * their properties, so the pairings in bind and in the readers must be kept in step.
 */
package app.database.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.DisplaySettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write method follows one order: __db.beginTransaction(), the adapter call inside try, __db.setTransactionSuccessful() only if
 * the adapter returns normally, and __db.endTransaction() in finally. If the adapter throws, setTransactionSuccessful() is skipped but
 * endTransaction() still runs.
 */
@SuppressWarnings("unchecked")
public class ChronographDaoImpl implements ChronographDao {
  /**
   * The one database used by every adapter and query here; it is set before the adapters are
   * built, and each adapter takes it as its owner.
   */
  public final RoomDatabase __db;

  /**
   * Runs the INSERT built in the constructor; insert uses it to get the new row id back.
   */
  public final EntityInsertionAdapter<DisplaySettings> __insertionAdapterOfDisplaySettings;

  /**
   * Deletes by id alone; no other field of the entity is read.
   */
  public final EntityDeletionOrUpdateAdapter<DisplaySettings> __deletionAdapterOfDisplaySettings;

  /**
   * Rewrites all 20 columns of the row whose stored id equals the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<DisplaySettings> __updateAdapterOfDisplaySettings;

  /**
   * Each adapter is built once here, so the SQL text of every write is fixed for the object's life
   * and only the bound values change between calls.
   */
  @SuppressLint("RestrictedApi")
  public ChronographDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions 1 to 20 follow the column list in the SQL below, and bind() binds
    // values in that same order. Adding or moving a column means changing the SQL and bind()
    // together.
    this.__insertionAdapterOfDisplaySettings = new EntityInsertionAdapter<DisplaySettings>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted with a NULL
        // id while one with id 12 is inserted as 12. OR ABORT makes a constraint conflict abort
        // the statement and throw, which leaves the caller's transaction unmarked as successful.
        return "INSERT OR ABORT INTO `Chronograph`(`id`,`type`,`size`,`showHours`,`showMillis`,`showSeconds`,`name`,`description`,`bgColorRunning`,`bgColorPause`,`fontColorRunning`,`fontColorPause`,`font`,`runningSeconds`,`timezoneId`,`twelveHourClock`,`xPos`,`yPos`,`padding`,`showName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DisplaySettings entity) {
        // Position 1 feeds the nullif above, so the check for 0 happens in SQL, not here.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getType());
        // The fontSize property is stored in the size column.
        statement.bindLong(3, entity.getFontSize());
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the readers turn any nonzero
        // value back into true.
        _tmp = entity.isShowHours() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isShowMillis() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isShowSeconds() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        // bindString does not accept null, so each nullable string is checked first and bound with
        // bindNull instead.
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        // The title property is stored in the description column.
        if (entity.getTitle() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTitle());
        }
        // Positions 9 to 12 map backgroundColor, pauseBackgroundColor, textColor and
        // pauseFontColor to bgColorRunning, bgColorPause, fontColorRunning and fontColorPause, in
        // that order.
        statement.bindLong(9, entity.getBackgroundColor());
        statement.bindLong(10, entity.getPauseBackgroundColor());
        statement.bindLong(11, entity.getTextColor());
        statement.bindLong(12, entity.getPauseFontColor());
        // fontName is stored in the font column.
        if (entity.getFontName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getFontName());
        }
        // timeout is stored in the runningSeconds column.
        statement.bindLong(14, entity.getTimeout());
        // timeZone is stored in the timezoneId column.
        if (entity.getTimeZone() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getTimeZone());
        }
        final int _tmp_3;
        // showAmPm is stored in the twelveHourClock column.
        _tmp_3 = entity.isShowAmPm() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        statement.bindLong(17, entity.getXPos());
        statement.bindLong(18, entity.getYPos());
        statement.bindLong(19, entity.getPadding());
        final int _tmp_4;
        _tmp_4 = entity.isShowName() ? 1 : 0;
        statement.bindLong(20, _tmp_4);
      }
    };
    // Only the id is bound, so deleting a DisplaySettings with id 7 removes row 7 whatever its
    // other fields hold.
    this.__deletionAdapterOfDisplaySettings = new EntityDeletionOrUpdateAdapter<DisplaySettings>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Chronograph` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DisplaySettings entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // The update SQL has 21 placeholders: 20 for the SET list, in the same column order as the
    // insert, and one more for the WHERE clause.
    this.__updateAdapterOfDisplaySettings = new EntityDeletionOrUpdateAdapter<DisplaySettings>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT throws on a constraint conflict; an id that matches no row changes nothing and
        // raises no error.
        return "UPDATE OR ABORT `Chronograph` SET `id` = ?,`type` = ?,`size` = ?,`showHours` = ?,`showMillis` = ?,`showSeconds` = ?,`name` = ?,`description` = ?,`bgColorRunning` = ?,`bgColorPause` = ?,`fontColorRunning` = ?,`fontColorPause` = ?,`font` = ?,`runningSeconds` = ?,`timezoneId` = ?,`twelveHourClock` = ?,`xPos` = ?,`yPos` = ?,`padding` = ?,`showName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DisplaySettings entity) {
        // Position 1 writes the id back into the id column; since position 21 binds the same
        // getId() value, the row keeps its id.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getFontSize());
        final int _tmp;
        _tmp = entity.isShowHours() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isShowMillis() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isShowSeconds() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTitle());
        }
        statement.bindLong(9, entity.getBackgroundColor());
        statement.bindLong(10, entity.getPauseBackgroundColor());
        statement.bindLong(11, entity.getTextColor());
        statement.bindLong(12, entity.getPauseFontColor());
        if (entity.getFontName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getFontName());
        }
        statement.bindLong(14, entity.getTimeout());
        if (entity.getTimeZone() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getTimeZone());
        }
        final int _tmp_3;
        _tmp_3 = entity.isShowAmPm() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        statement.bindLong(17, entity.getXPos());
        statement.bindLong(18, entity.getYPos());
        statement.bindLong(19, entity.getPadding());
        final int _tmp_4;
        _tmp_4 = entity.isShowName() ? 1 : 0;
        statement.bindLong(20, _tmp_4);
        // Position 21 is the WHERE id, so the row changed is the one whose stored id equals the
        // entity's id.
        statement.bindLong(21, entity.getId());
      }
    };
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void update(final DisplaySettings displaySettings) {
    // __db.setTransactionSuccessful() is reached only if the update adapter returns normally. __db.endTransaction() runs on every
    // path.
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so update gives the
      // caller no sign when no row matched.
      __updateAdapterOfDisplaySettings.handle(displaySettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void delete(final DisplaySettings displaySettings) {
    // Same order as update: setTransactionSuccessful() only after a normal delete, and
    // endTransaction() always.
    __db.beginTransaction();
    try {
      // The deletion adapter binds only the id, and its changed-row count is dropped as well, so
      // deleting an absent id returns normally.
      __deletionAdapterOfDisplaySettings.handle(displaySettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public List<DisplaySettings> getAll() {
    // SQLite sorts NULL before any text in ascending order, so rows with no name come first.
    final String _sql = "SELECT * FROM Chronograph ORDER BY name";
    // Zero bind arguments; the statement comes from Room's pool and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block still closes
      // the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfShowHours = _cursor.getColumnIndexOrThrow("showHours");
      final int _cursorIndexOfShowMillis = _cursor.getColumnIndexOrThrow("showMillis");
      final int _cursorIndexOfShowSeconds = _cursor.getColumnIndexOrThrow("showSeconds");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfBgColorRunning = _cursor.getColumnIndexOrThrow("bgColorRunning");
      final int _cursorIndexOfBgColorPause = _cursor.getColumnIndexOrThrow("bgColorPause");
      final int _cursorIndexOfFontColorRunning = _cursor.getColumnIndexOrThrow("fontColorRunning");
      final int _cursorIndexOfFontColorPause = _cursor.getColumnIndexOrThrow("fontColorPause");
      final int _cursorIndexOfFont = _cursor.getColumnIndexOrThrow("font");
      final int _cursorIndexOfRunningSeconds = _cursor.getColumnIndexOrThrow("runningSeconds");
      final int _cursorIndexOfTimezoneId = _cursor.getColumnIndexOrThrow("timezoneId");
      final int _cursorIndexOfTwelveHourClock = _cursor.getColumnIndexOrThrow("twelveHourClock");
      final int _cursorIndexOfXPos = _cursor.getColumnIndexOrThrow("xPos");
      final int _cursorIndexOfYPos = _cursor.getColumnIndexOrThrow("yPos");
      final int _cursorIndexOfPadding = _cursor.getColumnIndexOrThrow("padding");
      final int _cursorIndexOfShowName = _cursor.getColumnIndexOrThrow("showName");
      // The list is sized from the row count; an empty table yields an empty list, never null.
      final List<DisplaySettings> _result = new ArrayList<DisplaySettings>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        final DisplaySettings _item;
        _item = new DisplaySettings();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setFontSize(_tmpSize);
        final boolean _tmpShowHours;
        // Reads the stored integer and turns it into a boolean: 1 gives true, 0 gives false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowHours);
        _tmpShowHours = _tmp != 0;
        _item.setShowHours(_tmpShowHours);
        final boolean _tmpShowMillis;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowMillis);
        _tmpShowMillis = _tmp_1 != 0;
        _item.setShowMillis(_tmpShowMillis);
        final boolean _tmpShowSeconds;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowSeconds);
        _tmpShowSeconds = _tmp_2 != 0;
        _item.setShowSeconds(_tmpShowSeconds);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        // The description column fills the title property, mirroring the bind side.
        _item.setTitle(_tmpDescription);
        final int _tmpBgColorRunning;
        _tmpBgColorRunning = _cursor.getInt(_cursorIndexOfBgColorRunning);
        _item.setBackgroundColor(_tmpBgColorRunning);
        final int _tmpBgColorPause;
        _tmpBgColorPause = _cursor.getInt(_cursorIndexOfBgColorPause);
        _item.setPauseBackgroundColor(_tmpBgColorPause);
        final int _tmpFontColorRunning;
        _tmpFontColorRunning = _cursor.getInt(_cursorIndexOfFontColorRunning);
        _item.setTextColor(_tmpFontColorRunning);
        final int _tmpFontColorPause;
        _tmpFontColorPause = _cursor.getInt(_cursorIndexOfFontColorPause);
        _item.setPauseFontColor(_tmpFontColorPause);
        final String _tmpFont;
        _tmpFont = _cursor.getString(_cursorIndexOfFont);
        _item.setFontName(_tmpFont);
        final int _tmpRunningSeconds;
        _tmpRunningSeconds = _cursor.getInt(_cursorIndexOfRunningSeconds);
        // runningSeconds fills the timeout property.
        _item.setTimeout(_tmpRunningSeconds);
        final String _tmpTimezoneId;
        _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
        _item.setTimeZone(_tmpTimezoneId);
        final boolean _tmpTwelveHourClock;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTwelveHourClock);
        _tmpTwelveHourClock = _tmp_3 != 0;
        // twelveHourClock fills the showAmPm property.
        _item.setShowAmPm(_tmpTwelveHourClock);
        final int _tmpXPos;
        _tmpXPos = _cursor.getInt(_cursorIndexOfXPos);
        _item.setXPos(_tmpXPos);
        final int _tmpYPos;
        _tmpYPos = _cursor.getInt(_cursorIndexOfYPos);
        _item.setYPos(_tmpYPos);
        final int _tmpPadding;
        _tmpPadding = _cursor.getInt(_cursorIndexOfPadding);
        _item.setPadding(_tmpPadding);
        final boolean _tmpShowName;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfShowName);
        _tmpShowName = _tmp_4 != 0;
        _item.setShowName(_tmpShowName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before _statement.release() on both the return path and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row id reported for the newly inserted row; the passed entity's own id is not
   * changed here, so this return value is the only place the new id is reported.
   */
  @Override
  @SuppressLint("RestrictedApi")
  public long insert(final DisplaySettings displaySettings) {
    __db.beginTransaction();
    try {
      // The adapter's result is returned only after __db.setTransactionSuccessful() has run without throwing. If either
      // call throws, nothing is returned and __db.endTransaction() still runs.
      long _result = __insertionAdapterOfDisplaySettings.insertAndReturnId(displaySettings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public DisplaySettings getById(final long id) {
    // The single placeholder takes the id, and acquire is told there is one argument so the pooled
    // statement has room for it.
    final String _sql = "SELECT * FROM Chronograph WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfShowHours = _cursor.getColumnIndexOrThrow("showHours");
      final int _cursorIndexOfShowMillis = _cursor.getColumnIndexOrThrow("showMillis");
      final int _cursorIndexOfShowSeconds = _cursor.getColumnIndexOrThrow("showSeconds");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfBgColorRunning = _cursor.getColumnIndexOrThrow("bgColorRunning");
      final int _cursorIndexOfBgColorPause = _cursor.getColumnIndexOrThrow("bgColorPause");
      final int _cursorIndexOfFontColorRunning = _cursor.getColumnIndexOrThrow("fontColorRunning");
      final int _cursorIndexOfFontColorPause = _cursor.getColumnIndexOrThrow("fontColorPause");
      final int _cursorIndexOfFont = _cursor.getColumnIndexOrThrow("font");
      final int _cursorIndexOfRunningSeconds = _cursor.getColumnIndexOrThrow("runningSeconds");
      final int _cursorIndexOfTimezoneId = _cursor.getColumnIndexOrThrow("timezoneId");
      final int _cursorIndexOfTwelveHourClock = _cursor.getColumnIndexOrThrow("twelveHourClock");
      final int _cursorIndexOfXPos = _cursor.getColumnIndexOrThrow("xPos");
      final int _cursorIndexOfYPos = _cursor.getColumnIndexOrThrow("yPos");
      final int _cursorIndexOfPadding = _cursor.getColumnIndexOrThrow("padding");
      final int _cursorIndexOfShowName = _cursor.getColumnIndexOrThrow("showName");
      final DisplaySettings _result;
      // Only the first row is read; if no row has this id, moveToFirst returns false and the
      // method returns null, so getById(42) on a table without row 42 gives null.
      if(_cursor.moveToFirst()) {
        _result = new DisplaySettings();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setFontSize(_tmpSize);
        final boolean _tmpShowHours;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowHours);
        _tmpShowHours = _tmp != 0;
        _result.setShowHours(_tmpShowHours);
        final boolean _tmpShowMillis;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowMillis);
        _tmpShowMillis = _tmp_1 != 0;
        _result.setShowMillis(_tmpShowMillis);
        final boolean _tmpShowSeconds;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowSeconds);
        _tmpShowSeconds = _tmp_2 != 0;
        _result.setShowSeconds(_tmpShowSeconds);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setTitle(_tmpDescription);
        final int _tmpBgColorRunning;
        _tmpBgColorRunning = _cursor.getInt(_cursorIndexOfBgColorRunning);
        _result.setBackgroundColor(_tmpBgColorRunning);
        final int _tmpBgColorPause;
        _tmpBgColorPause = _cursor.getInt(_cursorIndexOfBgColorPause);
        _result.setPauseBackgroundColor(_tmpBgColorPause);
        final int _tmpFontColorRunning;
        _tmpFontColorRunning = _cursor.getInt(_cursorIndexOfFontColorRunning);
        _result.setTextColor(_tmpFontColorRunning);
        final int _tmpFontColorPause;
        _tmpFontColorPause = _cursor.getInt(_cursorIndexOfFontColorPause);
        _result.setPauseFontColor(_tmpFontColorPause);
        final String _tmpFont;
        _tmpFont = _cursor.getString(_cursorIndexOfFont);
        _result.setFontName(_tmpFont);
        final int _tmpRunningSeconds;
        _tmpRunningSeconds = _cursor.getInt(_cursorIndexOfRunningSeconds);
        _result.setTimeout(_tmpRunningSeconds);
        final String _tmpTimezoneId;
        _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
        _result.setTimeZone(_tmpTimezoneId);
        final boolean _tmpTwelveHourClock;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTwelveHourClock);
        _tmpTwelveHourClock = _tmp_3 != 0;
        _result.setShowAmPm(_tmpTwelveHourClock);
        final int _tmpXPos;
        _tmpXPos = _cursor.getInt(_cursorIndexOfXPos);
        _result.setXPos(_tmpXPos);
        final int _tmpYPos;
        _tmpYPos = _cursor.getInt(_cursorIndexOfYPos);
        _result.setYPos(_tmpYPos);
        final int _tmpPadding;
        _tmpPadding = _cursor.getInt(_cursorIndexOfPadding);
        _result.setPadding(_tmpPadding);
        final boolean _tmpShowName;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfShowName);
        _tmpShowName = _tmp_4 != 0;
        _result.setShowName(_tmpShowName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // As in getAll, the cursor is closed and then the pooled statement is released on every
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
