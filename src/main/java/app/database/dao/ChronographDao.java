/*
 * Declares the operations on stored DisplaySettings: update, delete, list all, insert returning an
 * id, and lookup by id.
 */
package app.database.dao;

import app.model.DisplaySettings;

import java.util.List;

/**
 * Interface to communicate with the Chronograph table
 */

public interface ChronographDao {

    void update(DisplaySettings displaySettings);

    void delete(DisplaySettings displaySettings);

    List<DisplaySettings> getAll();

    long insert(DisplaySettings displaySettings);

    DisplaySettings getById(long id);
}
