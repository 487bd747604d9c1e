/*
 * Builds SoundAlarm and VibrationAlarm objects through their setters, turns them into JSON with
 * toJson, reads them back with ConfigParser, and checks describe(), the line shown for each alarm.
 * The round trip compares whole JSON strings, so every field toJson writes must survive. Parsing
 * is expected to return a list rather than throw on bad input.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.media.util.ConfigParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the sound and vibration screens: the JSON of the alarm lists and the descriptions. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJsonTest {

    final Context context = RuntimeEnvironment.getApplication();

    static SoundAlarm sound(int type, int seconds, int offset, int repeat, String file) {
        SoundAlarm s = new SoundAlarm();
        s.setType(type);
        s.setRunningSeconds(seconds);
        s.setOffsetSeconds(offset);
        s.setRepeatCount(repeat);
        s.setFileName(file);
        return s;
    }

    static VibrationAlarm vibration(int type, int seconds, int offset, int repeat, String pattern) {
        VibrationAlarm v = new VibrationAlarm();
        v.setType(type);
        v.setRunningSeconds(seconds);
        v.setOffsetSeconds(offset);
        v.setRepeatCount(repeat);
        v.setPattern(pattern);
        return v;
    }

    @Test
    public void bothListsSurviveTheirJsonRoundTrip() throws Exception {
        SoundAlarm s = sound(2, 30, 4, 5, "Zen_ag_CUTE_short.mp3");
        s.setSoundId(7);
        s.setChronographId(1700000000L);
        s.setDeleted(true);
        VibrationAlarm v = vibration(3, 0, 2, 0, "0,300,0");
        v.setVibrationId(9);
        v.setChronographId(1700000001L);
        JSONArray sounds = new JSONArray().put(s.toJson()).put(sound(1, 5, 0, 0, "a.mp3").toJson());
        JSONArray vibrations = new JSONArray().put(v.toJson());

        ArrayList<SoundAlarm> back = ConfigParser.parseSoundAlarms(sounds.toString());
        assertEquals(2, back.size());
        SoundAlarm b = back.get(0);
        // Comparing the serialised forms checks the ids, the chronograph id and the deleted flag
        // together, not just the fields read one by one below.
        assertEquals(s.toJson().toString(), b.toJson().toString());
        assertEquals("a.mp3", back.get(1).getFileName());
        assertTrue(b.isDeleted());
        VibrationAlarm w = ConfigParser.parseVibrationAlarms(vibrations.toString()).get(0);
        assertEquals(v.toJson().toString(), w.toJson().toString());
        // the two kinds keep different keys: one is not read as the other
        assertEquals(0, ConfigParser.parseVibrationAlarms(sounds.toString()).size());
    }

    @Test
    public void parsingStopsAtTheFirstBadEntryAndNeverFails() throws Exception {
        JSONArray sounds = new JSONArray().put(sound(1, 5, 0, 0, "a.mp3").toJson())
                .put(sound(1, 6, 0, 0, null).toJson()) // no file name: no "SF6" key
                .put(sound(1, 7, 0, 0, "b.mp3").toJson());
        // Only the entry before the bad one is kept; the bad entry and every entry after it are
        // dropped.
        assertEquals(1, ConfigParser.parseSoundAlarms(sounds.toString()).size());
        // A null string and text that is not JSON both give an empty list.
        assertEquals(0, ConfigParser.parseSoundAlarms(null).size());
        assertEquals(0, ConfigParser.parseVibrationAlarms("not json").size());
    }

    @Test
    public void descriptionsFollowTheTypeOffsetAndRepeat() {
        // Layout traced from these cases: the time as hh:mm:ss, a space, then +offset only when
        // the offset is above zero, then " | repeat N times" only when N is above zero. An empty
        // offset with a repeat therefore leaves two spaces, and no repeat leaves a trailing space.
        assertEquals("Plays at 00:00:05 +00:00:03", sound(1, 5, 3, 0, "a.mp3").describe(context));
        assertEquals("Plays every 00:01:30  | repeat 2 times", sound(2, 90, 0, 2, "a.mp3").describe(context));
        assertEquals("Plays every 00:00:30 ", sound(2, 30, -1, 0, "a.mp3").describe(context));
        // Type 3 ignores seconds, offset and repeat, and type 0 reads as invalid.
        assertEquals("Plays at the end", sound(3, 30, 3, 2, "a.mp3").describe(context));
        assertEquals("Invalid type", sound(0, 30, 0, 0, "a.mp3").describe(context));
        // 3661 s is 1 h 1 min 1 s.
        assertEquals("Vibrates at 01:01:01 ", vibration(1, 3661, 0, 0, "0,300,0").describe(context));
        assertEquals("Vibrates every 00:00:10 +00:01:00 | repeat 1 times",
                vibration(2, 10, 60, 1, "0,300,0").describe(context));
        assertEquals("Vibrates at the end", vibration(3, 10, 0, 0, "0,300,0").describe(context));
    }
}
