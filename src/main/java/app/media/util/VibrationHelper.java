/*
 * Offers a fixed list of named vibration patterns and plays them on the device vibrator, once or
 * repeatedly. Each pattern stores its timings as a comma-separated string of milliseconds.
 * parsePattern turns that string into the array the Vibrator API takes, and joinPattern builds it
 * from an int array; the same string is the key that findPattern looks up. vibrate starts a
 * VibrationThread that replays the pattern every duration plus 600 ms until cancel is called.
 */
package app.media.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import java.util.ArrayList;

public class VibrationHelper {

    /**
     * One process-wide instance from getInstance, built with the application context.
     */
    public static VibrationHelper instance;

    public Context context;
    public ArrayList<VibrationPattern> patterns;

    public static synchronized VibrationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VibrationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public VibrationHelper(Context context) {
        this.patterns = new ArrayList<>();
        this.context = context.getApplicationContext();
        buildPatterns();
    }

    /**
     * Each string alternates waits and vibrations in ms, starting with a wait of 0. duration is
     * the total length: for 0,300,200,300,0 it is 0 + 300 + 200 + 300 + 0 = 800. Names and
     * descriptions are read from string resources once, so the list keeps the language in effect
     * when it was first built.
     */
    public final void buildPatterns() {
        patterns.add(new VibrationPattern(
                context.getResources().getString(R.string.vibration_short_name_1x),
                context.getResources().getString(R.string.vibration_short_description_1x),
                "0,300,0",
                300
        ));
        patterns.add(new VibrationPattern(
                context.getResources().getString(R.string.vibration_short_name_2x),
                context.getResources().getString(R.string.vibration_short_description_2x),
                "0,300,200,300,0",
                800
        ));
        patterns.add(new VibrationPattern(
                context.getResources().getString(R.string.vibration_short_name_3x),
                context.getResources().getString(R.string.vibration_short_description_3x),
                "0,300,200,300,200,300,0",
                1300
        ));
        patterns.add(new VibrationPattern(
                context.getResources().getString(R.string.vibration_long_name_1x),
                context.getResources().getString(R.string.vibration_long_description_1x),
                "0,1000,0",
                1000
        ));
        patterns.add(new VibrationPattern(
                context.getResources().getString(R.string.vibration_long_name_2x),
                context.getResources().getString(R.string.vibration_long_description_2x),
                "0,1000,200,1000,0",
                2200
        ));
        patterns.add(new VibrationPattern(
                context.getResources().getString(R.string.vibration_long_name_3x),
                context.getResources().getString(R.string.vibration_long_description_3x),
                "0,1000,200,1000,200,1000,0",
                3400
        ));

        // These timings are written as an int array and joined by joinPattern into the same comma
        // string form as the other entries; this one starts with a 200 ms wait.
        patterns.add(new VibrationPattern(
                context.getResources().getString(R.string.vibration_sos_name),
                context.getResources().getString(R.string.vibration_sos_description),
                VibrationHelper.joinPattern(new int[]{
                        200, 200, 200, 200, 200, 200,
                        500, 500, 200, 500, 200, 500, 500,
                        200, 200, 200, 200, 200, 1000
                }),
                5800
        ));
    }

    /**
     * Needs an exact string match: 0,300,0 finds the single short pattern, but 0, 300, 0 with
     * spaces finds nothing and null is returned.
     */
    public VibrationPattern findPattern(String timings) {
        VibrationPattern ret = null;
        for(VibrationPattern pattern : patterns) {
            // compared against the timing pattern string
            if(pattern != null && pattern.getPattern().equals(timings)) {
                ret = pattern;
                break;
            }
        }
        return ret;
    }

    public ArrayList<VibrationPattern> getPatterns() {
        return patterns;
    }

    /**
     * On a device with no vibrator, this returns null without starting anything, so callers must
     * check the result before cancelling it.
     */
    public synchronized VibrationThread vibrate(VibrationPattern pattern, boolean repeating) {
        if(!hasVibrator(context)) {
            return null;
        }
        VibrationThread ret = new VibrationThread(pattern, repeating);
        ret.start();
        return ret;
    }

    public class VibrationThread extends Thread implements Cancelable {

        public VibrationPattern pattern;
        public volatile boolean repeating;

        public VibrationThread(VibrationPattern pattern, boolean repeating) {
            this.pattern = pattern;
            this.repeating = repeating;
        }

        @Override
        public void cancel() {
            // The thread ends after its current wait, up to duration plus 600 ms later; a pattern
            // already sent to the vibrator is not stopped.
            this.repeating = false;
        }

        @Override
        public boolean isCancelled() {
            return !repeating;
        }

        @Override
        public void run() {
            do {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                long[] timings = parsePattern(pattern.getPattern());
                // A repeat index of -1 plays the waveform once, and repetition comes from this
                // loop instead. Below Android 8.0, the array form of vibrate is used because
                // VibrationEffect is not available there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    vibrator.vibrate(timings, -1);
                } else {
                    vibrator.vibrate(VibrationEffect.createWaveform(timings, -1));
                }
                if(repeating) {
                    try {
                        // Waits the pattern length plus 600 ms before the next play, for example
                        // 800 + 600 = 1400 ms for the double short vibration; an interrupt only
                        // shortens the wait.
                        Thread.sleep(pattern.duration + 600);
                    } catch (InterruptedException e) {

                    }
                }
            } while(repeating);
        }
    }

    /**
     * Splits on commas and parses each part as an int, so 0,300,0 becomes {0, 300, 0}. Spaces, an
     * empty part or a value beyond int range throw NumberFormatException.
     */
    public static long[] parsePattern(String pattern) {
        long[] ret;
        String[] parts = pattern.split(",");
        ret = new long[parts.length];
        for(int i = 0; i < parts.length; i++) {
            ret[i] = Integer.parseInt(parts[i]);
        }
        return ret;
    }

    /**
     * Inverse of parsePattern: {200, 500} becomes 200,500, and an empty array becomes an empty
     * string.
     */
    public static String joinPattern(int[] timings) {
        String joinStr = "";
        String gap = "";
        for (int i = 0; i < timings.length; i++) {
            joinStr += gap + timings[i];
            gap = ",";
        }
        return joinStr;
    }

    /**
     * Asks the system service on each call; vibrate uses it to do nothing on devices without the
     * hardware.
     */
    public static boolean hasVibrator(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return v.hasVibrator();
    }

    /**
     * Holds a pattern's display name and description, its timing string, and duration, the total
     * length in ms used to space repeats.
     */
    public static class VibrationPattern {

        public String name, pattern, description;
        public long duration;

        public VibrationPattern(String name, String description, String pattern, long duration) {
            this.name = name;
            this.description = description;
            this.pattern = pattern;
            this.duration = duration;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getPattern() {
            return pattern;
        }

    }

}
