/*
 * A ListView whose constructors each call an empty init, so it acts as a plain ListView; init is
 * where setup common to all three constructors would go.
 */
package com.smart.multi.floating.clock.timer.stopwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SoundPickerView extends ListView {

	public final void init() {

	}

	public SoundPickerView(Context context) {
		super(context);
		init();
	}

	public SoundPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SoundPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

}
