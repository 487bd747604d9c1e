/*
 * Builds a Room AppDatabase named "database". getInstance creates a manager under a class lock on
 * the first call and then returns that same manager, ignoring any later context.
 */
package app.database.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;

/**
 * class to manage the database in the singleton way
 */
public class DatabaseManager {

    public static DatabaseManager instance = null;
    public AppDatabase database;

    public DatabaseManager(Context context) {

        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "database");
        // When a schema version change has no migration, Room drops and recreates the tables, so
        // stored rows are lost.
        builder.fallbackToDestructiveMigration();
        database = builder.build();
    }

    public static DatabaseManager getInstance(Context context) {
        DatabaseManager result;
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            result = instance;
        }
        return result;
    }

    public AppDatabase getDatabase() {
        return database;
    }

}
