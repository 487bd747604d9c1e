package app.media.util;

import android.content.Context;

import app.database.dao.DatabaseManager;
import app.model.Timing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state of every chrono, keyed by chrono id: 1 closed, 2 running, 3 paused. Each
 * change is also written to the chrono's log.
 */
public class ChronoManager {

    public static ChronoManager instance;

    public final Hashtable<Long, Integer> states = new Hashtable<>();
    // One worker keeps the log rows in the order of the changes; Room refuses the main thread.
    public final ExecutorService logWriter = Executors.newSingleThreadExecutor();

    public static synchronized ChronoManager getInstance() {
        if (instance == null) {
            instance = new ChronoManager();
        }
        return instance;
    }

    /**
     * Unknown ids are closed (1).
     */
    public int getState(long chronoId) {
        Integer state = states.get(chronoId);
        return state != null ? state : 1;
    }

    public int getStatus(long chronoId) {
        return getState(chronoId);
    }

    /**
     * Stores the state and logs it when it changes (chronographId = chronoId, status = state,
     * time = now).
     */
    public void setState(final long chronoId, final int state, Context context) {
        Integer previous = states.put(chronoId, state);
        if ((previous != null ? previous : 1) == state) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final long now = System.currentTimeMillis();
        logWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Timing timing = new Timing();
                    timing.setChronographId(chronoId);
                    timing.setStatus(state);
                    timing.setTime(now);
                    DatabaseManager.getInstance(appContext).getDatabase().chronographLogDao().insert(timing);
                } catch (Exception e) {
                    Logger.error("ChronoManager", Logger.getStackTrace(e));
                }
            }
        });
    }

    /**
     * Called when the service that shows the chronos ends: every chrono still open is closed.
     */
    public void release(Context context) {
        for (Long chronoId : new ArrayList<>(states.keySet())) {
            if (getState(chronoId) != 1) {
                setState(chronoId, 1, context);
            }
        }
    }
}
