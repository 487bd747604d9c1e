package app.database.dao;

import app.model.Timing;

import java.util.List;

/**
 * Interface to communicate with the ChronographLog table
 */
public interface ChronographLogDao {

    /**
     * Newest entries come first, ordered by id descending. Returns an empty list when nothing
     * matches.
     */
    List<Timing> getLogs(long chronographId);


    void insert(Timing timing);

    void delete(Timing timing);
}
