/*
 * Thin wrapper over Android Log whose calls all pass through isLoggable, which returns true, so
 * every message is written.
 */
package app.media.util;

import android.util.Log;

public class Logger {
    public static boolean isLoggable() {
        return true;
    }

    public static void info(String tag, String message) {
        if (isLoggable()) Log.i(tag, message);
    }
    public static void error(String tag, String message) {
        if (isLoggable()) Log.e(tag, message);
    }
    public static void debug(String tag, String message) {
        if (isLoggable()) Log.d(tag, message);
    }
    public static String getStackTrace(Exception e) {
        String ret = "";
        // When logging is off, this returns an empty string instead of the trace.
        if (isLoggable()) ret = Log.getStackTraceString(e);
        return ret;
    }

}
