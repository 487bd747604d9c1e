/*
 * Declares the Room database type with one abstract accessor per DAO; AppDatabase_Impl supplies
 * them, and chronographSoundDao hands out a ChronographSettingDao.
 */
package com.smart.multi.floating.clock.timer.stopwatch.db;

import androidx.room.RoomDatabase;

import app.database.dao.ChronographDao;
import app.database.dao.ChronographLogDao;
import app.database.dao.ChronographSettingDao;
import app.database.dao.ChronographVibrationDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ChronographDao chronographDao();

    public abstract ChronographLogDao chronographLogDao();

    public abstract ChronographSettingDao chronographSoundDao();

    public abstract ChronographVibrationDao chronographVibrationDao();
}
