/*
 * Reads a chrono's display settings from the database on a background thread. It then posts a
 * ChronoApplyTask to the service's handler, so the controller and window work runs on the main
 * looper, and ChronoApplyTask reads this thread's package-visible fields.
 */
package com.smart.multi.floating.clock.timer.stopwatch;

import com.smart.multi.floating.clock.timer.stopwatch.view.ChronographLayout;

import app.database.dao.DatabaseManager;
import app.media.util.Logger;
import app.model.DisplaySettings;

public class ChronoLoadThread extends Thread {
    final long chronoId;
    final ChronographLayout layout;
    final ChronographService service;
    public ChronoLoadThread(final ChronographService service, final long chronoId, final ChronographLayout layout){
        this.service = service;
        this.chronoId = chronoId;
        this.layout = layout;
    }
    @Override
    public void run() {
        try {
            final DisplaySettings settings = DatabaseManager.getInstance(this.service).getDatabase().chronographDao().getById(this.chronoId);
            this.service.handler.post(new ChronoApplyTask(this, settings));
        }
        catch (Exception e) {
            // A failed read posts no task, so the tap has no effect.
            Logger.error("ChronographService", Logger.getStackTrace(e));
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
