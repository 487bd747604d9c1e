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

    /**
     * Rows come back sorted by id; an unknown chronographId gives an empty list.
     */
    @Query("SELECT * FROM ChronographSound WHERE chronographId = :chronographId ORDER BY id")
    List<SoundAlarm> getSettings(long chronographId);

    /**
     * Each write takes a whole SoundAlarm, despite the parameter name description.
     */
    @Insert
    void insert(SoundAlarm description);

    @Delete
    void delete(SoundAlarm description);

    @Update
    void update(SoundAlarm description);

}
