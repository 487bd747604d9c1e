/*
 * Converts between a total number of seconds and its hours, minutes and seconds, and renders them
 * zero-padded. formatTime and toTotalSeconds only call format and toSeconds.
 */
package app.media.util;

import java.util.Locale;

/**
 * Splits a number of seconds into hours, minutes and seconds and formats them as "HH:MM:SS".
 */
public class TimeFormatter {

    public static int getHours(int totalSeconds) {
        // Hours do not wrap at 24: 90000 gives 25.
        return totalSeconds / 3600;
    }

    public static int getMinutes(int totalSeconds) {
        // Minutes left after the whole hours: 3723 / 60 = 62, and 62 % 60 = 2.
        return totalSeconds / 60 % 60;
    }

    public static int getSeconds(int totalSeconds) {
        return totalSeconds % 60;
    }

    /**
     * E.g. 1, 2, 3 gives "01:02:03".
     */
    public static String format(int hours, int minutes, int seconds) {
        // %02d pads to at least two digits but never cuts, so 125 hours gives "125:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String formatTime(int hours, int minutes, int seconds) {
        return format(hours, minutes, seconds);
    }

    /**
     * E.g. 3723 gives "01:02:03".
     */
    public static String format(int totalSeconds) {
        return format(getHours(totalSeconds), getMinutes(totalSeconds), getSeconds(totalSeconds));
    }

    public static int toSeconds(int hours, int minutes, int seconds) {
        // The parts are not range-checked: 0, 90, 0 gives 5400, the same as 1, 30, 0.
        return hours * 3600 + minutes * 60 + seconds;
    }

    public static int toTotalSeconds(int hours, int minutes, int seconds) {
        return toSeconds(hours, minutes, seconds);
    }
}
