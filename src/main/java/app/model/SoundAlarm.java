/*
 * Describes one sound cue: which file plays, at what running time and offset, and how often it
 * repeats. It is built either from an Intent's extras or from JSON with short keys. toJson and
 * fromJson use the same eight keys, so what one writes the other reads back, but playCount and
 * endSeconds are not among them and come back as 0 and -1. describe joins localized strings with
 * TimeFormatter's time text and the offset and repeat text into one display line.
 */
package app.model;

import android.content.Context;
import android.content.Intent;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.media.util.SoundNames;
import app.media.util.TimeFormatter;

import org.json.JSONObject;

public class SoundAlarm {

    public long chronographId;
    public boolean deleted = false;
    public int soundId;
    public int runningSeconds;
    /**
     * describe picks the play_sound_at, play_sound_every or play_sound_at_end string for 1, 2 or
     * 3; only 2 adds the repeat text, and any other value shows "Invalid type".
     */
    public int type;
    public int repeatCount;
    public String fileName;
    public int playCount = 0;
    public int endSeconds = -1; // -1 means not set
    public int offsetSeconds;

    public static SoundAlarm fromIntent(Intent data) {
        // getExtras() must not be null. Missing ints read as 0 and a missing name as null.
        // soundId, chronographId and deleted keep their defaults.
        SoundAlarm alarm = new SoundAlarm();
        alarm.setFileName(data.getExtras().getString("RESPONSE_SOUND_FILE_NAME"));
        alarm.setRunningSeconds(data.getExtras().getInt("RESPONSE_SOUND_RUNNING_SECONDS"));
        alarm.setOffsetSeconds(data.getExtras().getInt("RESPONSE_SOUND_OFFSET_SECONDS"));
        alarm.setType(data.getExtras().getInt("RESPONSE_SOUND_TYPE"));
        alarm.setRepeatCount(data.getExtras().getInt("RESPONSE_SOUND_REPEAT_COUNT"));
        return  alarm;
    }

    /**
     * Throws if any of the eight keys is missing or of the wrong type. Because put drops a key
     * whose value is null, toJson output from an alarm with a null fileName lacks "SF6", and
     * reading it fails here.
     */
    public static SoundAlarm fromJson(JSONObject sJson) throws Exception {
        SoundAlarm alarm = new SoundAlarm();
        alarm.setSoundId(sJson.getInt("ID1"));
        alarm.setChronographId(sJson.getInt("CI2"));
        alarm.setType(sJson.getInt("TY3"));
        alarm.setRunningSeconds(sJson.getInt("SC4"));
        alarm.setOffsetSeconds(sJson.getInt("SO5"));
        alarm.setFileName(sJson.getString("SF6"));
        alarm.setDeleted(sJson.getBoolean("DM7"));
        alarm.setRepeatCount(sJson.getInt("RC8"));
        return alarm;
    }

    public JSONObject toJson() throws Exception {
        JSONObject sJson = new JSONObject();
        sJson.put("ID1", getSoundId());
        sJson.put("CI2", getChronographId());
        sJson.put("TY3", getType());
        sJson.put("SC4", getRunningSeconds());
        sJson.put("SO5", getOffsetSeconds());
        sJson.put("SF6", getFileName());
        sJson.put("DM7", isDeleted());
        sJson.put("RC8", getRepeatCount());

        return sJson;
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

        switch (type) {
            case 1: return context.getString(R.string.play_sound_at) + " " + time + " " + offset;
            case 2: return context.getString(R.string.play_sound_every) + " " + time + " "  + offset + repeat;
            case 3: return context.getString(R.string.play_sound_at_end);
            default: return "Invalid type";
        }
    }

    public int getSoundId() {
        return soundId;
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

    public String getFileName() {
        return fileName;
    }

    public String getSoundName() {
        // String concatenation turns a file name with no map entry into the text "null" rather
        // than null.
        return "" + SoundNames.NAME_MAP.get(getFileName());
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
    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public void setOffsetSeconds(int offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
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

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
