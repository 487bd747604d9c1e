package com.smart.multi.floating.clock.timer.stopwatch.util;

import com.smart.multi.floating.clock.timer.stopwatch.activity.AbstractSettingsActivity;

/**
 * Base for settings screens that receive a sound or vibration type code from subclasses.
 */
public abstract class AddSoundVibrationActivity extends AbstractSettingsActivity {
	
	public abstract void setSoundVibrationType(int code);

    
}
