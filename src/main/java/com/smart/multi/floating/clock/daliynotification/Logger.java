package com.smart.multi.floating.clock.daliynotification;

import android.content.Context;
import android.util.Log;

public final class Logger {

    /**
     * Logs under the simple class name of the calling context.
     */
    public static void log(Context context, String message) {
        Log.d(context.getClass().getSimpleName(), message);
    }
}
