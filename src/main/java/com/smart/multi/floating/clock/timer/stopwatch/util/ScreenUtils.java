package com.smart.multi.floating.clock.timer.stopwatch.util;

import android.content.Context;

public final class ScreenUtils {

    /**
     * The width of the current display in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
