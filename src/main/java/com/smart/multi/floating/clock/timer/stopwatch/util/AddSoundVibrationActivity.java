package com.smart.multi.floating.clock.timer.stopwatch.util;

import com.smart.multi.floating.clock.timer.stopwatch.activity.AbstractSettingsActivity;

/**
 * Base for the sound and vibration screens, which take the repeat count that RepeatCountDialog picks.
 */
public abstract class AddSoundVibrationActivity extends AbstractSettingsActivity {
	
	public abstract void setRepeatCount(int repeatCount);

    
}
