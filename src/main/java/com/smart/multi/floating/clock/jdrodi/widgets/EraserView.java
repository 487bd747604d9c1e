package com.smart.multi.floating.clock.jdrodi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view; only its class name is used (EraserTag).
 */
public class EraserView extends View {

    public EraserView(Context context) {
        super(context);
    }

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
