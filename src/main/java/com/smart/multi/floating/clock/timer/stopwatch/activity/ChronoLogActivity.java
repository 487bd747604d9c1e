/*
 * Shows the timestamped event log of one chrono in a list. loadLogs starts a LoadLogsThread that
 * reads the entries for chronoId from the database off the main thread and stores them through
 * setLogs. The thread then posts a callback through handler that builds a LogAdapter and toggles
 * the empty hint. Each row formats the entry's time with dateFormat and its status with
 * getEventName, and the refresh menu item repeats the load.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.database.dao.DatabaseManager;
import app.media.util.Logger;
import app.model.Timing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChronoLogActivity extends AbstractActivity {

    public RecyclerView logList;

    /**
     * Created in onCreate on the main thread without a Looper argument, so it uses the main Looper
     * and the posted callback runs on the UI thread, where views may be touched.
     */
    public Handler handler;

    public long chronoId;

    /**
     * Written by the loader thread and read by the posted callback; the adapter keeps this list
     * reference.
     */
    public List<Timing> logs;
    /**
     * HH is the 24-hour field, so 13:05 prints as 13.05 and 01:05 as 01.05.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chrono_log);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitleAndIcon(R.string.chrono_log_title, R.drawable.ic_list);

        logList = findViewById(R.id.chrono_log);
        // Defaults to 0 when the extra is missing, and the query then runs with id 0.
        chronoId = getIntent().getLongExtra("CHRONO_ID", 0);

        handler = new Handler();

        try {
            loadLogs();
        } catch (InterruptedException e) {
            Logger.error("ChronoLogActivity", Logger.getStackTrace(e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chronolog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {

        switch (mi.getItemId()) {
            case R.id.menu_done:
                finish();
                return true;
            case R.id.menu_refresh:
                refreshLogs();
                return true;
        }

        return super.onOptionsItemSelected(mi);
    }


    public final void loadLogs() throws InterruptedException {

        Thread t = new LoadLogsThread(chronoId, new Runnable() {
            @Override
            public void run() {

                // A new adapter and layout manager are set on every load, so a refresh replaces
                // the whole list rather than updating it.
                LogAdapter adapter = new LogAdapter(logs);
                logList.setAdapter(adapter);
                logList.setLayoutManager(new LinearLayoutManager(ChronoLogActivity.this));
                if (adapter.getItemCount() == 0) {
                    setEmptyHintVisibility(View.VISIBLE);
                } else {
                    setEmptyHintVisibility(View.GONE);
                }
            }
        }, this);

        t.start();
    }

    public final void refreshLogs() {

        try {
            loadLogs();
            // The toast appears as soon as the thread starts, before the new entries are loaded.
            Toast.makeText(this, R.string.refresh_list_ok, Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            Logger.error("ChronoLogActivity", Logger.getStackTrace(e));
        }
    }

    public void setLogs(List<Timing> logs) {
        this.logs = logs;
    }

    public void setEmptyHintVisibility(int visibility) {
        findViewById(R.id.empty_log_hint).setVisibility(visibility);
    }

    /**
     * Maps a stored status to its label. Any value other than 0 to 4 is logged and gives an empty
     * string, so the row shows no event text.
     */
    public String getEventName(int event) {
        String name = "";

        switch (event) {
            case 0:
                name = getResources().getString(R.string.log_init);
                break;

            case 2:
                name = getResources().getString(R.string.log_start);
                break;

            case 3:
                name = getResources().getString(R.string.log_pause);
                break;

            case 1:
                name = getResources().getString(R.string.log_stop);
                break;

            case 4:
                name = getResources().getString(R.string.log_reset);
                break;

            default:
                Logger.debug("ChronoLogActivity", "Invalid status");
        }

        return name;
    }

    public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

        public List<Timing> logs;

        public LogAdapter(List<Timing> logs) {
            this.logs = logs;
        }

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chrono_log, parent, false));
        }

        @Override
        public int getItemCount() {
            // A load that has not finished yet, or that returned null, counts as an empty list.
            return null != logs ? logs.size() : 0;
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            Timing item = logs.get(position);

            if (holder instanceof LogViewHolder) {
                holder.bind(item);
            }
        }

        public class LogViewHolder extends RecyclerView.ViewHolder {

            public TextView timeView;
            public TextView eventView;

            public LogViewHolder(View itemView) {
                super(itemView);

                timeView = itemView.findViewById(R.id.chrono_log_time);
                eventView = itemView.findViewById(R.id.chrono_log_event);
            }

            public void bind(Timing item) {
                timeView.setText(dateFormat.format(new Date(item.getTime())));
                // The stored status is narrowed to int before the getEventName lookup.
                eventView.setText(getEventName((int) item.getStatus()));
            }
        }
    }

    public class LoadLogsThread extends Thread {

        public final long chronoId;
        public Runnable callback;
        public ChronoLogActivity activity;

        public LoadLogsThread(long chronoId, Runnable callback, ChronoLogActivity activity) {

            this.chronoId = chronoId;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void run() {

            // The query runs on this background thread. It uses the outer activity as the database
            // context and the passed activity to store the result; loadLogs passes the same
            // instance for both.
            activity.setLogs(DatabaseManager.getInstance(ChronoLogActivity.this).getDatabase().chronographLogDao().getLogs(chronoId));

            // Posted only after setLogs, so the callback runs once the list has been stored.
            handler.post(callback);
        }
    }
}
