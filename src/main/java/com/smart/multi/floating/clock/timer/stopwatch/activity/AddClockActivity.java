/*
 * Clock variant of AddChronoActivity. It hides the timer-duration, show-hours and
 * show-milliseconds cards by default, and it builds its settings with DisplaySettings.createClock.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.view.View;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.model.DisplaySettings;

public class AddClockActivity extends AddChronoActivity {
    /**
     * Each row pairs a card's view id with the visibility to apply to it.
     */
    public int [][] goneCards = {{ R.id.card_timer_duration, View.GONE },
           { R.id.card_show_hours, View.GONE },
           { R.id.card_show_millis, View.GONE }};

    @Override
    public int [][] getDefaultCardVisibility() {
        return goneCards;
    }

    @Override
    public DisplaySettings createChrono (int type) {
        return DisplaySettings.createClock(this);
    }

}
