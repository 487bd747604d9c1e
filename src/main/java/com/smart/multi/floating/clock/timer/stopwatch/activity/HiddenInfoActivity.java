/*
 * Lists every entry in the app's default SharedPreferences as a "key: value" row and shows a row's
 * full text in a long toast when it is tapped. onExportDB reads all DisplaySettings rows on a new
 * thread, turns each row, together with its sound and vibration settings, into JSON, and opens a
 * mailto intent addressed to the my_email string with the JSON array as the body.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;

import app.database.dao.DatabaseManager;
import app.media.util.Logger;
import app.model.DisplaySettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HiddenInfoActivity extends AbstractActivity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_info);

        Toolbar mToolbar = findViewById(R.id.toolbar);

        // Set the toolbar as the action bar
        setSupportActionBar(mToolbar);

        // Tapping anywhere on the toolbar closes the screen.
        mToolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        ListView itemList = findViewById(R.id.hidden_info_list);

        ArrayList<String> list = new ArrayList<String>();
        final SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // getAll returns a map whose iteration order is not defined, so the rows are not sorted by
        // key.
        for (Map.Entry<String, ?> entry : globalSettings.getAll().entrySet())
        {
            final String key = entry.getKey();
            final Object obj = entry.getValue();
            list.add(key + ": " + obj.toString());
        }

        // R.id.text names the TextView inside each listitem_hidden_info row that receives one
        // "key: value" string.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listitem_hidden_info, R.id.text, list);

        itemList.setAdapter(adapter);

        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The text is read back from the tapped row, so the toast shows the same "key:
                // value" string the row displays.
                final String item = ((TextView)view.findViewById(R.id.text)).getText().toString();
                Toast.makeText(HiddenInfoActivity.this, item, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * The database work runs on its own thread, so the main thread is not blocked while every
     * entry is read and serialised.
     */
    public void onExportDB(View view)
    {
        new Thread()
        {
            @Override
            public void run() {

                final AppDatabase appDb = DatabaseManager.getInstance(HiddenInfoActivity.this).getDatabase();
                List<DisplaySettings> list = null;

                try
                {
                    // A failure here is printed and nothing is exported.
                    list = appDb.chronographDao().getAll();
                }
                catch (Throwable th)
                {
                    th.printStackTrace();
                    return;
                }

                // The array holds one JSON object per DisplaySettings entry, in the order getAll
                // returned them.
                final JSONArray jsonList = new JSONArray();
                // Each entry is exported with the sounds and vibrations whose chrono id matches
                // the entry's id.
                for (DisplaySettings entry : list)
                {

                    // The try is per entry, so a failure on one entry is logged and skipped while
                    // the others are still exported.
                    try
                    {
                        jsonList.put(DisplaySettings.toJson(entry,
                                new ArrayList<>(appDb.chronographSoundDao().getSettings(entry.getId())),
                                new ArrayList<>(appDb.chronographVibrationDao().getVibrationsByChronographId(entry.getId()))));
                    }
                    catch (Exception ex)
                    {
                        Logger.error("HiddenInfoActivity", Logger.getStackTrace(ex));
                    }
                }

                final String email = getResources().getString(R.string.my_email);

                final String data = jsonList.toString();

                // ACTION_SENDTO with a mailto URI offers only apps that handle mailto links; the
                // body is the whole array as text, for example "[]" when there are no entries.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Floating timer DB export");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, data);
                startActivityForResult(emailIntent, 1);
            }
        }
        .start();
    }
}
