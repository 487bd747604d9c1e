package com.smart.multi.floating.clock.timer.stopwatch.util;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.smart.multi.floating.clock.timer.stopwatch.view.ChronographLayout;

import app.media.util.ChronoController;
import app.model.DisplaySettings;

/**
 * The add/edit screen's preview of a chrono, ticked on the handler until the activity ends. Mode
 * 1 is running and 2 paused (the layout's colour variant); the time only moves while ticking.
 */
public class ChronoThread {

    public final Handler handler;
    public final Activity activity;
    public final ChronographLayout layout;
    public final DisplaySettings settings;
    public int mode = 1;
    public int shownMode = -1;
    public boolean ticking;
    // Time ticked before the last start, and when that start was (elapsedRealtime).
    public long elapsedMillis;
    public long tickingSince;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing() || activity.isDestroyed())
                return;
            if (layout.isAttachedToWindow()) {
                if (shownMode != mode) {
                    // The first pass applies every setting, later ones the colours of the mode.
                    layout.refresh(shownMode == -1 ? 1099 : 1002, settings, mode);
                    shownMode = mode;
                }
                ChronoController.showTime(layout, settings, getElapsedMillis());
            }
            handler.postDelayed(this, ChronoController.TICK_MILLIS);
        }
    };

    public ChronoThread(Handler handler, Activity activity, ChronographLayout layout, DisplaySettings settings) {
        this.handler = handler;
        this.activity = activity;
        this.layout = layout;
        this.settings = settings;
    }

    public void start() {
        handler.post(tick);
    }

    public void resume() {
        mode = 1;
        setTicking(true);
    }

    public void pause() {
        mode = 2;
        setTicking(false);
    }

    public void setTicking(boolean ticking) {
        if (ticking && !this.ticking) {
            tickingSince = SystemClock.elapsedRealtime();
        } else if (!ticking && this.ticking) {
            elapsedMillis += SystemClock.elapsedRealtime() - tickingSince;
        }
        this.ticking = ticking;
    }

    public long getElapsedMillis() {
        if (ticking)
            return elapsedMillis + SystemClock.elapsedRealtime() - tickingSince;
        return elapsedMillis;
    }

    public int getMode() {
        return mode;
    }
}
