/*
 * Stopwatch variant of AddChronoActivity. It hides the timezone, timer-duration and 12-hour-clock
 * cards by default, and it builds its settings with DisplaySettings.createStopwatch.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.view.View;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.model.DisplaySettings;

public class AddStopwatchActivity extends AddChronoActivity {
    /**
     * Each row is a card's view id and the visibility it gets by default.
     */
    public int [][] goneCards = {
            { R.id.card_timezone, View.GONE },
            { R.id.card_timer_duration, View.GONE },
            { R.id.card_12_hour_clock, View.GONE }
    };

    @Override
    public int [][] getDefaultCardVisibility() {
        return goneCards;
    }

    @Override
    public DisplaySettings createChrono (int type) {
        return DisplaySettings.createStopwatch(this);
    }
}
