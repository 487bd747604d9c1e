/*
 * Opens the hidden info screen and checks its two parts. The first is a list that shows each
 * default shared preference as a "key: value" row and toasts a row's text when it is tapped. The
 * second is an export button that reads each chrono with its sounds and vibrations from the
 * database and mails them as a JSON array. The export finishes after the click returns, so the
 * test polls for the started mail intent. Rows are inserted on an executor thread because Room
 * refuses main-thread access by default.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.StartAppTest;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;

import app.database.dao.DatabaseManager;
import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.VibrationAlarm;

import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The hidden info screen: the default preferences as rows, and the database export by mail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HiddenInfoActivityTest {

    @Before
    public void setUp() {
        // Nulling the shared instance keeps one test's database manager from carrying into the
        // next.
        DatabaseManager.instance = null;
    }

    @Test
    public void listsTheDefaultPreferencesAndATapShowsTheRow() throws Exception {
        Activity main = StartAppTest.start();
        // commit writes synchronously, so the value is already stored when the screen reads the
        // preferences as it is created.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("LOCK_POS_KEY", true).commit();
        HiddenInfoActivity info = Robolectric.buildActivity(HiddenInfoActivity.class,
                new Intent(main, HiddenInfoActivity.class)).setup().get();
        ListView list = info.findViewById(R.id.hidden_info_list);
        // A ListView builds children only on layout, so the list is laid out by hand before its
        // rows are searched by text. A row below 1600 px would not be built and so would not be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("LOCK_POS_KEY: true".equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                row = i;
            }
        }
        assertTrue("no LOCK_POS_KEY row", row >= 0);
        // The row index is passed as both position and id. The tap toasts the row's own text.
        list.performItemClick(list.getChildAt(row), row, row);
        assertEquals("LOCK_POS_KEY: true", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportMailsEveryChronoWithItsSoundsAndVibrationsAsJson() throws Exception {
        HiddenInfoActivity info = Robolectric.buildActivity(HiddenInfoActivity.class).setup().get();
        AppDatabase db = DatabaseManager.getInstance(info).getDatabase();
        // Inserts two chronos, then one sound and one vibration attached to the second. The ids
        // returned by insert are kept to compare with the exported CI2 fields.
        long[] ids = Executors.newSingleThreadExecutor().submit(() -> {
            DisplaySettings kitchen = new DisplaySettings();
            kitchen.setTitle("Kitchen");
            DisplaySettings gym = new DisplaySettings();
            gym.setTitle("Gym");
            gym.setShowName(true);
            long k = db.chronographDao().insert(kitchen);
            long g = db.chronographDao().insert(gym);
            SoundAlarm sound = new SoundAlarm();
            sound.setChronographId(g);
            sound.setFileName("sounds/beep.wav");
            db.chronographSoundDao().insert(sound);
            VibrationAlarm vibration = new VibrationAlarm();
            vibration.setChronographId(g);
            vibration.setPattern("0,500");
            db.chronographVibrationDao().insert(vibration);
            return new long[] {k, g};
        }).get();

        info.findViewById(R.id.btn_export_db).performClick();
        ShadowActivity.IntentForResult sent = null;
        // Polls up to 200 times, 10 ms apart, idling the main looper each time so the export's
        // posted work can start the mail activity.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(info).getNextStartedActivityForResult();
        }
        assertNotNull("no mail sent", sent);
        assertEquals(Intent.ACTION_SENDTO, sent.intent.getAction());
        assertEquals("mailto:feedback@example.com", sent.intent.getDataString());
        assertEquals("Floating timer DB export", sent.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        JSONArray chronos = new JSONArray(sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The first chrono inserted is element 0 here. It has empty SN2 and VB1 arrays, so a
        // chrono with no alarms still exports both keys.
        assertEquals(2, chronos.length());
        JSONObject kitchen = chronos.getJSONObject(0);
        JSONObject gym = chronos.getJSONObject(1);
        assertEquals("Kitchen", kitchen.getString("CD7"));
        assertEquals(0, kitchen.getJSONArray("SN2").length());
        assertEquals(0, kitchen.getJSONArray("VB1").length());
        assertEquals("Gym", gym.getString("CD7"));
        // SN1 holds the show-name flag set on the second chrono. Each nested alarm carries its
        // chrono's id under CI2.
        assertTrue(gym.getBoolean("SN1"));
        JSONObject sound = gym.getJSONArray("SN2").getJSONObject(0);
        assertEquals(ids[1], sound.getLong("CI2"));
        assertEquals("sounds/beep.wav", sound.getString("SF6"));
        JSONObject vibration = gym.getJSONArray("VB1").getJSONObject(0);
        assertEquals(ids[1], vibration.getLong("CI2"));
        assertEquals("0,500", vibration.getString("PT6"));
    }
}
