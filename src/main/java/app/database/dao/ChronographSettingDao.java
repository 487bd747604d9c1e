/*
 * Declares, for Room to implement, access to sound alarm rows: all rows for one chronographId in
 * id order, plus single-row insert, delete and update.
 */
package app.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.model.SoundAlarm;

import java.util.List;

@Dao
public interface ChronographSettingDao {

    @Query("SELECT * FROM ChronographSound WHERE chronographId = :chronographId ORDER BY id")
    List<SoundAlarm> getSettings(long chronographId);

    @Insert
    void insert(SoundAlarm soundAlarm);

    @Delete
    void delete(SoundAlarm soundAlarm);

    @Update
    void update(SoundAlarm soundAlarm);

}
