/*
 * Room DAO contract for VibrationAlarm rows in the ChronographVibration table: one query for a
 * chronograph's rows ordered by id, plus single-row insert, delete and update.
 * ChronographVibrationDaoImpl implements it by hand.
 */
package app.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.model.VibrationAlarm;

import java.util.List;

@Dao
public interface ChronographVibrationDao {
    @Query("SELECT * FROM ChronographVibration WHERE chronographId = :chronographId ORDER BY id")
    List<VibrationAlarm> getVibrationsByChronographId(long chronographId);
    @Insert
    void insert(VibrationAlarm vibrationAlarm);
    @Delete
    void delete(VibrationAlarm vibrationAlarm);
    @Update
    void update(VibrationAlarm vibrationAlarm);
}
