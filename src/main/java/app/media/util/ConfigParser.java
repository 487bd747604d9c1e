/*
 * Turns a JSON array string into a list of sound or vibration alarms, handing each array element
 * to the alarm type's own fromJson. Both methods follow one rule: any parse or cast failure ends
 * the loop, and the alarms built before it are returned instead of an exception.
 */
package app.media.util;

import java.util.ArrayList;

import app.model.SoundAlarm;
import app.model.VibrationAlarm;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {

    public static ArrayList<SoundAlarm> parseSoundAlarms(String json) {

        ArrayList<SoundAlarm> ret = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A non-object element makes this cast throw, which stops reading. Text that is
                // not a JSON array yields an empty list.
                JSONObject obj = (JSONObject) array.get(i);
                ret.add(SoundAlarm.fromJson(obj));
            }
        } catch (Exception ignored) {

        }

        return ret;
    }

    /**
     * Same rules as parseSoundAlarms, applied to vibration entries.
     */
    public static ArrayList<VibrationAlarm> parseVibrationAlarms(String json) {

        ArrayList<VibrationAlarm> ret = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                ret.add(VibrationAlarm.fromJson(obj));
            }
        } catch (Exception ignored) {

        }

        return ret;
    }

}
