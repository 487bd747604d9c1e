/*
 * Handles a tap on a floating chronograph on the main thread, once ChronoLoadThread has read its
 * settings. It applies the settings to the chrono's controller. Then it does one of three things:
 * stops sound and vibration that are still going, ignores a repeat tap inside the debounce window,
 * or flips the chrono between the two states recorded in ChronoManager. The trigger time is
 * recorded last, except on the debounce path.
 */
package com.smart.multi.floating.clock.timer.stopwatch;

import app.media.util.ChronoController;
import app.media.util.ChronoManager;
import app.media.util.Logger;
import app.model.DisplaySettings;

public class ChronoApplyTask implements Runnable {
    private final ChronoLoadThread loadThread;
    private final DisplaySettings settings;
    public ChronoApplyTask(final ChronoLoadThread loadThread, final DisplaySettings settings){
        this.loadThread = loadThread;
        this.settings = settings;
    }
    @Override
    public void run() {
        final ChronoController controller = this.loadThread.service.getOrCreateController(this.settings.getId(),
                this.loadThread.layout, this.settings);
        // Apply the loaded settings to the controller
        controller.applySettings(settings);
        // Check for running sound or vibration threads
        final boolean hasActiveEntries = this.loadThread.service.hasActiveEntries(controller);
        // A tap while an alarm sound or vibration is still active only silences it, and the chrono
        // state is left as it is.
        if (hasActiveEntries) {
            // existing entries have to be stopped
            this.loadThread.service.stopAllTimers(controller);
        } else {
            // A tap never pauses or resumes a type 3 chrono; only its trigger time is updated.
            if (settings.getType() != 3) {
                if (this.loadThread.service.getLastTriggerTime(this.loadThread.chronoId) > 0
                        && this.loadThread.service.isWithinDebounce(this.loadThread.service.getLastTriggerTime(this.loadThread.chronoId))) {
                    // Triggered again within the debounce interval: only refresh the view
                    controller.refreshDisplay(this.loadThread.layout, this.settings);
                    return;
                }
                final int chronoState = ChronoManager.getInstance().getState(this.settings.getId());
                // startChrono and applyChronoState record 2 for a running chrono and 3 for a
                // paused one. So state 2 pauses it here and state 3 resumes it, while removeChrono
                // records 1.
                switch (chronoState) {
                    case 1: {
                        Logger.error("ChronographService", "Invalid Chrono status");
                        break;
                    }
                    case 2: {
                        this.loadThread.service.applyChronoState(controller, this.loadThread.layout, settings, true);
                        break;
                    }
                    case 3: {
                        this.loadThread.service.applyChronoState(controller, this.loadThread.layout, settings, false);
                        break;
                    }
                }
                if (chronoState < 1 || chronoState > 3)
                    Logger.error("ChronographService", "Invalid Chrono status");
            }
        }
        // Update the last trigger time for this chrono
        this.loadThread.service.setLastTriggerTime(this.loadThread.chronoId, System.currentTimeMillis());
    }
}
