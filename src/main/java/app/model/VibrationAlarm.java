/*
 * Describes one vibration cue with the same timing model as SoundAlarm, with a pattern string in
 * place of the sound file name. It is filled from an Intent's extras or from JSON, written back
 * with toJson, and rendered for display by describe. Its JSON keys for id, type, seconds, offset
 * and pattern differ from SoundAlarm's, while "CI2", "DM7" and "RC8" are shared, so neither
 * class's fromJson can read the other's objects.
 */
package app.model;

import android.content.Context;
import android.content.Intent;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.media.util.TimeFormatter;

import org.json.JSONObject;

    public class VibrationAlarm {

    public long chronographId;
    public boolean deleted = false;
    public int vibrationId;
    public int runningSeconds;
    /**
     * describe picks the play_vibration_at, play_vibration_every or play_vibration_at_end string
     * for 1, 2 or 3, and any other value shows "Invalid type".
     */
    public int type;
    public int repeatCount;
    public String pattern;
    public int playCount = 0;
    public int endSeconds = -1; // -1 means not set
    public int offsetSeconds;

 public static VibrationAlarm fromIntent(Intent data) {
        // getExtras() must not be null. Missing ints read as 0 and a missing pattern as null.
        // vibrationId, chronographId and deleted keep their defaults.
        VibrationAlarm alarm = new VibrationAlarm();
        alarm.setPattern(data.getExtras().getString("RESPONSE_VIBRATION_PATTERN"));
        alarm.setRunningSeconds(data.getExtras().getInt("RESPONSE_VIBRATION_RUNNING_SECONDS"));
        alarm.setOffsetSeconds(data.getExtras().getInt("RESPONSE_VIBRATION_OFFSET_SECONDS"));
        alarm.setType(data.getExtras().getInt("RESPONSE_VIBRATION_TYPE"));
        alarm.setRepeatCount(data.getExtras().getInt("RESPONSE_VIBRATION_REPEAT_COUNT"));
        return  alarm;
    }

    /**
     * Reads exactly the keys toJson writes, and any missing or mistyped key throws. That includes
     * "PT6" when toJson ran with a null pattern, since put with a null value removes the key.
     * playCount and endSeconds are not stored and come back as 0 and -1.
     */
    public static VibrationAlarm fromJson(JSONObject vJson) throws Exception {
        VibrationAlarm alarm = new VibrationAlarm();
        alarm.setVibrationId(vJson.getInt("VI1"));
        alarm.setChronographId(vJson.getInt("CI2"));
        alarm.setType(vJson.getInt("TP3"));
        alarm.setRunningSeconds(vJson.getInt("SE4"));
        alarm.setOffsetSeconds(vJson.getInt("OF5"));
        alarm.setPattern(vJson.getString("PT6"));
        alarm.setDeleted(vJson.getBoolean("DM7"));
        alarm.setRepeatCount(vJson.getInt("RC8"));
        return alarm;
    }

    public long getChronographId() {
        return chronographId;
    }

    public void setChronographId(long chronographId) {
        this.chronographId = chronographId;
    }

    public String describe(Context context) {
        int h = TimeFormatter.getHours(runningSeconds);
        int m = TimeFormatter.getMinutes(runningSeconds);
        int s = TimeFormatter.getSeconds(runningSeconds);

        String time = TimeFormatter.format(h, m, s);
        String offset = describeOffset();
        String repeat = describeRepeat(context);

        // Only type 2 appends the repeat text; types 1 and 2 carry the time and offset, and type 3
        // uses neither.
        switch (type) {
            case 1: return context.getString(R.string.play_vibration_at) + " " + time + " "  + offset;
            case 2: return context.getString(R.string.play_vibration_every) + " " + time + " "  + offset + repeat;
            case 3: return context.getString(R.string.play_vibration_at_end);
            default: return "Invalid type";
        }
    }

    public int getVibrationId() {
        return vibrationId;
    }

    public int getOffsetSeconds() {
        return offsetSeconds;
    }

    public String describeOffset() {
        // Zero and negative offsets print nothing; a positive one prints "+" and TimeFormatter's
        // text for its hour, minute and second parts.
        if (offsetSeconds <= 0) {
            return "";
        } else {
            return "+" + TimeFormatter.format(TimeFormatter.getHours(offsetSeconds),
                    TimeFormatter.getMinutes(offsetSeconds),
                    TimeFormatter.getSeconds(offsetSeconds));
        }
    }

    public String getPattern() {
        return pattern;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getEndSeconds() {
        // Falls back to runningSeconds on first use and stores it, so a later setRunningSeconds no
        // longer changes the result; for example, runningSeconds 90 with endSeconds -1 returns 90
        // and leaves 90 in the field.
        if (endSeconds == -1) {
            endSeconds = runningSeconds;
        }
        return endSeconds;
    }

    public int getRepeatCount() { return repeatCount;  }

    public final String describeRepeat(Context context) {
        // Zero or negative counts add nothing; a count of 3 gives " | ", the first repeat string,
        // " 3 ", then the second repeat string.
        if (repeatCount <=0) {
            return "";
        }
        return " | "
                + context.getResources().getText(R.string.repeat_x_times_a).toString()
                + " "
                + repeatCount
                + " "
                + context.getResources().getText(R.string.repeat_x_times_b).toString();
    }

    public int getRunningSeconds() {
        return runningSeconds;
    }

    public int getType() {
        return type;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
    public void setVibrationId(int vibrationId) {
        this.vibrationId = vibrationId;
    }

    public void setOffsetSeconds(int offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setEndSeconds(int endSeconds) {
        this.endSeconds = endSeconds;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRunningSeconds(int runningSeconds) {
        this.runningSeconds = runningSeconds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject toJson() throws Exception {
        JSONObject vJson = new JSONObject();
        vJson.put("VI1", getVibrationId());
        vJson.put("CI2", getChronographId());
        vJson.put("TP3", getType());
        vJson.put("SE4", getRunningSeconds());
        vJson.put("OF5", getOffsetSeconds());
        vJson.put("PT6", getPattern());
        vJson.put("DM7", isDeleted());
        vJson.put("RC8", getRepeatCount());

        return vJson;
    }
}
