package app.database.dao;

import app.model.SoundAlarm;

import java.util.List;

public interface ChronographSettingDao {

    List<SoundAlarm> getSettings(long chronographId);

    /**
     * Each write takes a whole SoundAlarm, despite the parameter name description.
     */
    void insert(SoundAlarm description);

    void delete(SoundAlarm description);

    void update(SoundAlarm description);

}
