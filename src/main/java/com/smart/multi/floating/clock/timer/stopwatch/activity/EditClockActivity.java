package com.smart.multi.floating.clock.timer.stopwatch.activity;

import app.database.dao.AlarmIntentFactory;
import app.model.DisplaySettings;

public class EditClockActivity extends AddClockActivity {

    @Override
    public DisplaySettings createChrono(int type) {
        // Loads the existing chrono from the launching intent, ignoring type, and takes chronoType
        // from it.
        DisplaySettings chrono = AlarmIntentFactory.loadChronographFromIntent(getIntent(), this);
        chronoType = chrono.getType();
        return chrono;
    }
}
