/*
 * A ListView subclass whose three constructors all run init, whose body is empty, so its behaviour
 * is exactly that of ListView.
 */
package com.smart.multi.floating.clock.timer.stopwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VibrationPickerView extends ListView {

	public final void init() {

	}

	public VibrationPickerView(Context context) {
		super(context);
		init();
	}

	public VibrationPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VibrationPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

}
