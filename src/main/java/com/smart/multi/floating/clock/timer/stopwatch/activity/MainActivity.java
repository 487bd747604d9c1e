/*
 * Shows the stored stopwatches, timers and clocks as one list narrowed to the type selected in
 * default SharedPreferences, and routes taps on them. Rows are read from the database on short
 * background threads, sorted and filtered there, then handed to the RecyclerView on the UI thread.
 * Start and stop go out as intents to StartChronoActivity carrying an action URL. Add and edit
 * screens answer through onActivityResult with result code 1002 or 1003, which triggers a reload
 * or a one-row refresh. Running state comes from the ChronoManager singleton, and one
 * lastClickTime value debounces the add, settings, play, item and sheet taps.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;

import app.database.dao.DatabaseManager;
import app.exit.ExitDialogHelper;
import app.media.util.ChronoManager;
import app.media.util.FadeAnimator;
import app.media.util.Logger;
import app.media.util.ShortcutHelper;
import app.media.util.TimeFormatter;
import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.Timing;
import app.model.VibrationAlarm;
import app.ui.adapter.ChronoListAdapter;

import ui.list.anim.adapters.AdapterDelegate;
import ui.list.anim.adapters.AdapterWrapper;
import ui.list.anim.animators.ChronoItemAnimator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * Main list of stopwatches, timers and clocks. A chrono's id is used throughout
 * this class. It is appended to the start and stop URLs, sent as CHRONO_ID to the edit screens,
 * matched against CHRONO_ID in broadcasts, used to look up sound, vibration and log rows, and used
 * as the shortcut id. Every switch uses the same type mapping: 1 stopwatch, 2 timer, 3 clock.
 */
public class MainActivity extends AbstractActivity implements View.OnClickListener {

    public String startChronoUrl = "http://api/launch/chrono/start/";
    public String stopChronoUrl = "http://api/launch/chrono/stop/";
    /**
     * Full, id-sorted result of the last database read in loadChronos, written on its background
     * thread. Its size decides which empty-list text is shown.
     */
    public List<DisplaySettings> chronos;
    /**
     * Chrono read by reloadChronoById or refreshChronoItem on a background thread and then used by
     * their UI-thread runnables. Both methods write this same field.
     */
    public DisplaySettings loadedChrono;
    /**
     * Adapter currently attached to chronoList. loadChronos replaces it with a new instance on
     * each reload, so rebindChronoById, refreshChronoItem and deleteChrono act on whichever
     * instance is current when they run.
     */
    public ChronoListAdapter chronoAdapter;
    public RecyclerView chronoList;
    public LinearLayoutManager layoutManager;
    public ImageView addButton;
    public ImageView settingsButton;
    public MenuItem addMenuItem;
    /**
     * Request codes for the add screens. onActivityResult does not check them and branches only on
     * resultCode.
     */
    public int addClockRequest = 20001, addTimerRequest = 20002, addStopwatchRequest = 20003;
    /**
     * Request codes for the edit screens, passed by openEditChrono. As with the add codes, results
     * are told apart by resultCode alone.
     */
    public int editClockRequest = 20004, editTimerRequest = 20005, editStopwatchRequest = 20006;
    public TextView titleText;
    public ConstraintLayout emptyListView;
    public ImageView pressButton;
    /**
     * Built in initEmptyListHelper from emptyListView and chronoList. fadeIn is called when the
     * filtered list is empty and fadeOut when it has rows, each paired with enabling or disabling
     * pressButton.
     */
    public FadeAnimator emptyListHelper;
    public ImageView timerButton;
    public ImageView clockButton;
    public ImageView stopwatchButton;
    /**
     * Each filter handler reads its flag from the preference and then inverts it, but the values
     * it stores do not depend on the flag.
     */
    public boolean timerFilterOn;
    public boolean stopwatchFilterOn;
    public boolean clockFilterOn;
    /**
     * Time of the last accepted tap in SystemClock.elapsedRealtime milliseconds, shared by every
     * debounced handler. The thresholds are 1000 ms for add, settings and item taps and 500 ms for
     * play and sheet buttons. Because the value is shared, a play tap at 10300 after an item tap
     * at 10000 is ignored, since 300 < 500.
     */
    public Long lastClickTime = 0L; //fix Click twice bug

    /**
     * Reloads the chrono list when a refresh broadcast arrives.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {


        /*
        * (non-Javadoc)
        * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
        * android.content.Intent)
        */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs a full reload under the current filter; the intent's extras are not read.
            loadChronos();
        }


    };
    /**
     * Bound to the main looper in onCreate, and used for the delayed stop in startChronoIfStopped
     * and the delayed call in onActivityResult.
     */
    public Handler mainHandler;
    /**
     * Refreshes the list item of the chrono named in an update broadcast.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {


        /*
        * (non-Javadoc)
        * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
        * android.content.Intent)
        */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras come from the bundle. A missing CHRONO_ID reads as 0, so in that case
            // only a row with id 0 would be re-bound.
            long chronoId = intent.getExtras().getLong("CHRONO_ID");
            rebindChronoById(chronoId, intent.getExtras().getInt("SERVICE_ACTION"));

        }


    };

    /**
     * Reads from default SharedPreferences, the same store the filter handlers and the add sheet
     * write. The filter keys default to true, so with nothing stored all three types pass
     * filterChronos.
     */
    public final boolean getBooleanPreference(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(key, defaultValue);
    }

    /**
     * Sends the start request with CHRONO_ACTION_VIEW true, while startChrono sends the same URL
     * with false. The URL is built and converted twice, once for the log and once for the extra,
     * and a conversion failure is thrown to the caller.
     */
    public void startChronoById(long chronoId) throws Exception {

        Logger.debug("MainActivity", "startChrono: " + new URL(startChronoUrl + chronoId).toURI().toString());
        Intent intent = new Intent(this, StartChronoActivity.class);
        intent.putExtra("CHRONO_ACTION_URL", new URL(startChronoUrl + chronoId).toURI().toString());
        intent.putExtra("CHRONO_ACTION_VIEW", true);


        startActivity(intent);
    }

    /**
     * Same request as startChronoById, keyed by the chrono's id.
     */
    public void startChrono(DisplaySettings chrono) throws Exception {


        Logger.debug("MainActivity", "startChrono: " + new URL(startChronoUrl + chrono.getId()).toURI().toString());
        Intent intent = new Intent(this, StartChronoActivity.class);
        intent.putExtra("CHRONO_ACTION_URL", new URL(startChronoUrl + chrono.getId()).toURI().toString());
        intent.putExtra("CHRONO_ACTION_VIEW", false);


        startActivity(intent);
    }

    /**
     * Acts only when the chrono's state is exactly 1, because isChronoOpenById is false only then.
     * It sends a start request, then a stop request with finishOnStop set 700 ms later. On API 23
     * and above nothing is sent unless overlay permission is granted, and the user sees no
     * message.
     */
    public final void startChronoIfStopped(final long chronoId) {

        try {
            if (!isChronoOpenById(chronoId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        startChronoById(chronoId);
                        // The stop follows 700 ms later on the main looper with finishOnStop true,
                        // so the pair opens the chrono and then closes it. An exception in the
                        // delayed stop is only logged, while a failure of the immediate start
                        // reaches the outer catch.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    stopChronoById(chronoId, true);
                                } catch (Exception e) {
                                    Logger.error("MainActivity", Logger.getStackTrace(e));
                                }
                            }
                        }, 700);
                    }
                } else {
                    // Below API 23 there is no runtime overlay check, so the same start and
                    // delayed stop run unconditionally.
                    startChronoById(chronoId);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                stopChronoById(chronoId, true);
                            } catch (Exception e) {
                                Logger.error("MainActivity", Logger.getStackTrace(e));
                            }
                        }
                    }, 700);
                }
            }
        } catch (Exception e) {
            // Any failure from the start, including URL conversion, is logged and rethrown
            // unchecked. It therefore propagates out of the delayed runnable posted by
            // onActivityResult.
            Logger.error("MainActivity", Logger.getStackTrace(e));
            throw new RuntimeException(e);
        }
    }

    /**
     * finishOnStop becomes CHRONO_ACTION_DELETE. startChronoIfStopped and deleteChrono pass true,
     * while the play button and the stop sheet pass false.
     */
    public void stopChronoById(long chronoId, boolean finishOnStop) throws Exception {
        Intent intent = new Intent(this, StartChronoActivity.class);
        intent.putExtra("CHRONO_ACTION_URL", new URL(stopChronoUrl + chronoId).toURI().toString());
        intent.putExtra("CHRONO_ACTION_DELETE", finishOnStop);
        startActivity(intent);
    }

    /**
     * Same request as stopChronoById, with the id taken from the chrono object.
     */
    public void stopChrono(DisplaySettings chrono, boolean finishOnStop) throws Exception {
        Intent intent = new Intent(this, StartChronoActivity.class);
        intent.putExtra("CHRONO_ACTION_URL", new URL(stopChronoUrl + chrono.getId()).toURI().toString());
        intent.putExtra("CHRONO_ACTION_DELETE", finishOnStop);

        startActivity(intent);
    }

    /**
     * The lock covers only creating and starting the thread. Two quick calls can therefore run
     * their reads concurrently, and whichever finishes last sets the adapter.
     */
    synchronized public void loadChronos() {
        Thread load = new Thread() {
            @Override
            public void run() {

                try {
                    // Reads every stored chrono. If the query throws, the error is printed and
                    // chronos keeps its previous value.
                    chronos = DatabaseManager.getInstance(MainActivity.this).getDatabase().chronographDao().getAll();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Sorted in place by ascending id, so ids 7, 3, 5 are listed as 3, 5, 7; the
                // filtered list keeps this order.
                Collections.sort(chronos, new Comparator<DisplaySettings>() {

                    /*
                    * (non-Javadoc)
                    * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
                    */
                    @Override
                    public int compare(DisplaySettings lhs, DisplaySettings rhs) {
                        // Orders by id.
                        return Long.compare(lhs.getId(), rhs.getId());
                    }


                });
                // Filtering and label setting run on this background thread, before the UI-thread
                // step, so the adapter receives finished labels.
                final ArrayList<DisplaySettings> filtered = filterChronos(chronos);
                for (DisplaySettings c : filtered) {
                    setChronoDisplayName(c);
                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // With no rows to show, the text depends on the unfiltered list. Zero
                        // stored chronos gives the onboarding text, while five stored timers under
                        // the clock filter give the filter text.
                        if (filtered.size() == 0) {
                            String txtS = getResources().getString(R.string.chrono_onboarding_text);
                            if (chronos.size() > 0) {
                                txtS = getResources().getString(R.string.chrono_filter_text);
                            }
                            ((TextView) emptyListView.findViewById(R.id.tv_emptyList)).setText(txtS);
                            // pressButton, which opens the add sheet through onClick, is enabled
                            // only while the empty view is faded in.
                            pressButton.setEnabled(true);
                            emptyListHelper.fadeIn();
                        } else {
                            pressButton.setEnabled(false);
                            emptyListHelper.fadeOut();
                        }

                        Logger.debug("MainActivity", "run: " + filtered.size());
                        // A fresh adapter with view type 0 is set directly on chronoList,
                        // replacing the wrapped adapter installed in initChronoList.
                        chronoAdapter = new ChronoListAdapter(filtered, MainActivity.this, 0);
                        chronoList.setAdapter(chronoAdapter);
                    }
                });
            }


        };

        load.start();
    }

    /**
     * Selection follows preference priority: clock, then timer, then stopwatch. With all three
     * stored true, as before any filter button is pressed, the clock icon is selected and the
     * title reads Floating Clock. The stopwatch look is used only when both clock and timer are
     * false.
     */
    public final void updateFilterButtons() {
        if (getBooleanPreference("CLOCK_FILTER_BUTTON_ENABLED", true)) {
            timerButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_timer_unselected));
            clockButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clock_selected));
            stopwatchButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stopwatch_unselected));
            titleText.setText("Floating Clock");


        } else if (getBooleanPreference("TIMER_FILTER_BUTTON_ENABLED", true)) {
            timerButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_time_selected));
            clockButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clock_unselected));
            stopwatchButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stopwatch_unselected));
            titleText.setText("Floating Timer");

        } else {
            timerButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_timer_unselected));
            clockButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clock_unselected));
            stopwatchButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_stopwatch_selected));
            titleText.setText("Floating Stopwatch");

        }

    }

    /**
     * Re-binds, without removing anything, every position whose id matches chronoId.
     * Duplicate ids are all refreshed, and null entries are skipped.
     */
    public void rebindChronoById(long chronoId, int action) {
        // This local chronoList is the adapter's item list, not the RecyclerView field of the same
        // name.
        ArrayList<DisplaySettings> chronoList = chronoAdapter.getChronos();
        for (int i = 0; i < chronoList.size(); i++) {
            DisplaySettings chrono = chronoList.get(i);
            if (chrono != null && chrono.getId() == chronoId) {
                // Only re-binds the row at position i; nothing is reloaded from the database.
                chronoAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Used after an add screen returns result 1002. The new row is read on a background thread and
     * appended to the current adapter. Then the whole list is reloaded and the filter buttons are
     * redrawn, because the add sheet may have changed the stored filter.
     */
    public final void reloadChronoById(long chronoId, final int type) {
        Thread load = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    loadedChrono = DatabaseManager.getInstance(MainActivity.this).getDatabase().chronographDao().getById(chronoId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The label is set on this thread. If the lookup threw, loadedChrono still holds
                // whatever the last read left there.
                setChronoDisplayName(loadedChrono);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "run111: " + chronoAdapter.getItemCount());

                    }
                });


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Appending first shows the new row at once. loadChronos then rebuilds
                            // the sorted, filtered list on another thread and swaps in a new
                            // adapter.
                            chronoAdapter.insertChrono(loadedChrono, chronoAdapter.getItemCount());
                            loadChronos();
                            // Redraws the filter icons and title from the preferences the add
                            // sheet stored.
                            updateFilterButtons();

                        } catch (Exception e) {
                            Logger.error("MainActivity", Logger.getStackTrace(e));
                        }
                    }
                });

            }


        };

        load.start();
    }

    /**
     * Overwrites the label with the display name for types 1 to 3, and other types keep their
     * label. Each display name uses the title when it is non-null and non-empty.
     */
    public void setChronoDisplayName(DisplaySettings c) {
        switch (c.getType()) {
            case 1:
                c.setLabel(stopwatchDisplayName(c));
                break;
            case 2:
                c.setLabel(timerDisplayName(c));
                break;
            case 3:
                c.setLabel(clockDisplayName(c));
                break;
            default:
                break;
        }

    }

    /**
     * Title and message resources come from DisplaySettings by type. Only the positive button
     * acts, by calling deleteChrono, and either button closes the dialog. Failures while building
     * or showing it are logged.
     */
    public void showDeleteConfirmDialog(final DisplaySettings chrono) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(DisplaySettings.getDeleteTitleRes(chrono.getType())));
            builder.setMessage(getResources().getString(DisplaySettings.getDeleteMessageRes(chrono.getType())));
            builder.setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {

                /*
                * (non-Javadoc)
                * @see android.content.DialogInterface.OnClickListener#onClick(android.content
                * .DialogInterface, int)
                */
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    deleteChrono(chrono);

                }


            });
            // The negative button has an empty handler; the dialog closes on its own.
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                /*
                * (non-Javadoc)
                * @see android.content.DialogInterface.OnClickListener#onClick(android.content
                * .DialogInterface, int)
                */
                @Override
                public void onClick(DialogInterface arg0, int arg1) {


                }


            });
            builder.show();
        } catch (Exception e) {
            Logger.error("MainActivity", Logger.getStackTrace(e));
        }
    }

    /**
     * Each edit screen gets the id as CHRONO_ID and its own request code. An unknown type
     * opens nothing and is only logged.
     */
    public void openEditChrono(DisplaySettings chrono) {
        Intent i;
        switch (chrono.getType()) {
            case 1:
                i = new Intent(this, EditStopwatchActivity.class);
                i.putExtra("CHRONO_ID", chrono.getId());
                startActivityForResult(i, editStopwatchRequest);
                break;
            case 2:
                i = new Intent(this, EditTimerActivity.class);
                i.putExtra("CHRONO_ID", chrono.getId());
                startActivityForResult(i, editTimerRequest);
                break;
            case 3:
                i = new Intent(this, EditClockActivity.class);
                i.putExtra("CHRONO_ID", chrono.getId());
                startActivityForResult(i, editClockRequest);
                break;
            default:
                Logger.error("MainActivity", "Invalid Chrono type " + chrono.getType());
                break;
        }
    }

    /**
     * Used after an edit returns result 1003. Reads the edited chrono by id on a background thread
     * and sets its label. Then, on the UI thread, it replaces the matching row in place, or
     * appends the chrono when the current adapter does not hold it.
     */
    public final void refreshChronoItem(final long chronoId) {


        Thread load = new Thread() {
            @Override
            public void run() {


                try {
                    loadedChrono = DatabaseManager.getInstance(MainActivity.this).getDatabase().chronographDao().getById(chronoId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                setChronoDisplayName(loadedChrono);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // indexOfChrono returns -1 when the chrono is absent, and in that case
                            // it is appended at the end instead of replacing a row.
                            final int index = chronoAdapter.indexOfChrono(loadedChrono);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("MainActivity", "run: " + index);

                                }
                            });
                            if (index == -1) {
                                chronoAdapter.insertChrono(loadedChrono, chronoAdapter.getItemCount());
                            } else {
                                // The list element is swapped before notifyItemChanged, so the
                                // re-bind shows the new data at the same position, with no filter
                                // check or re-sort.
                                chronoAdapter.getChronos().set(index, loadedChrono);
                                chronoAdapter.notifyItemChanged(index);
                            }
                        } catch (Exception e) {
                            Logger.error("MainActivity", Logger.getStackTrace(e));
                        }
                    }
                });
            }


        };

        load.start();
    }

    /**
     * Sends the delayed broadcast and starts the row refresh right away; neither waits for the
     * other.
     */
    public final void onChronoEdited(long editedChronoId, int type) {



        broadcastChronoAction(editedChronoId);
        refreshChronoItem(editedChronoId);
    }

    /**
     * Reads the three filter preferences once per call. It copies the items of type 1, 2 or 3
     * whose filter is on, keeping their order, and drops items of any other type. For example,
     * with only TIMER_FILTER_BUTTON_ENABLED true, [clock, timer, stopwatch, timer] becomes [timer,
     * timer].
     */
    public ArrayList<DisplaySettings> filterChronos(List<DisplaySettings> unfiltered) {

        boolean passClocks = getBooleanPreference("CLOCK_FILTER_BUTTON_ENABLED", true);
        boolean passTimers = getBooleanPreference("TIMER_FILTER_BUTTON_ENABLED", true);
        boolean passStopwatches = getBooleanPreference("STOPWATCH_FILTER_BUTTON_ENABLED", true);

        // A new list is returned and the input list is left unchanged. This local name shadows the
        // chronos field.
        ArrayList<DisplaySettings> chronos = new ArrayList<DisplaySettings>();
        for (DisplaySettings c : unfiltered) {
            switch (c.getType()) {
                case 1:
                    addIfVisible(c, chronos, passStopwatches);
                    break;
                case 2:
                    addIfVisible(c, chronos, passTimers);
                    break;
                case 3:
                    addIfVisible(c, chronos, passClocks);
                    break;
                default:
                    break;
            }
        }

        return chronos;
    }

    public final void addIfVisible(DisplaySettings c, List<DisplaySettings> chronos, boolean passThrough) {
        if (passThrough) chronos.add(c);
    }

    /**
     * Without a title, falls back to the long display name, in the default locale, of the stored
     * time zone id. java.util.TimeZone yields GMT for an id it does not recognise.
     */
    public final String clockDisplayName(DisplaySettings chrono) {
        if (chrono.getTitle() != null && chrono.getTitle().length() > 0) {
            return chrono.getTitle();
        }
        TimeZone timezone = TimeZone.getTimeZone(chrono.getTimeZone());
        String name = timezone.getDisplayName();
        return name;
    }

    /**
     * Untitled timers are named by their timeout formatted through TimeFormatter.
     */
    public final String timerDisplayName(DisplaySettings chrono) {
        if (chrono.getTitle() != null && chrono.getTitle().length() > 0) {
            return chrono.getTitle();
        }
        return TimeFormatter.format(chrono.getTimeout());
    }

    /**
     * Untitled stopwatches use the same timeout formatting as timers.
     */
    public final String stopwatchDisplayName(DisplaySettings chrono) {
        if (chrono.getTitle() != null && chrono.getTitle().length() > 0) {
            return chrono.getTitle();
        }
        return TimeFormatter.format(chrono.getTimeout());
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode only, and the extras must be present for 1002 and 1003. Any
        // other code, including a cancelled screen's 0, is logged as an error and changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 follows an add: the new chrono is loaded and the empty view is hidden.
        if (resultCode == 1002) {
            reloadChronoById(data.getExtras().getLong("CHRONO_ID"), data.getExtras().getInt("CHRONO_TYPE"));
            pressButton.setEnabled(false);
            emptyListHelper.fadeOut();
        } else if (resultCode == 1003) {
            // 1003 follows an edit: the row is refreshed and a broadcast is sent. Then, 200 ms
            // later, startChronoIfStopped opens and closes the chrono if its state is 1.
            onChronoEdited(data.getExtras().getLong("CHRONO_ID"), data.getExtras().getInt("CHRONO_TYPE"));
            pressButton.setEnabled(false);
            emptyListHelper.fadeOut();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startChronoIfStopped(data.getExtras().getLong("CHRONO_ID"));
                }
            }, 200);
        } else {
            Logger.error("MainActivity", "onActivityResult error: Unknown resultCode");
        }
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onBackPressed()
    */
    @Override
    public void onBackPressed() {

        // Shows the exit dialog in place of the default back behaviour. super.onBackPressed is not
        // called, so this method does not finish the activity.
        ExitDialogHelper.showExitDialog(this);
    }

    /*
    * (non-Javadoc)
    * @see android.view.View.OnClickListener#onClick(android.view.View)
    */
    @Override
    public void onClick(View v) {
        // The press and add buttons share one branch. A tap within 1000 ms of the last accepted
        // tap, such as one at 2600 after 2000, is dropped before lastClickTime is updated.
        switch (v.getId()) {


            case R.id.btn_press:
            case R.id.btn_add:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                showAddChronoDialog();
                break;
            // Settings uses the same 1000 ms debounce and shares lastClickTime with the add
            // branch.
            case R.id.btn_setting:

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent intent_setting = new Intent(this, SettingsActivity.class);
                startActivity(intent_setting);
                break;


            default:
                break;
        }
    }

    /**
     * Selects only clocks: clock is stored true and the other two false, each by its own
     * synchronous commit, and then the icons and list are redrawn from those values. Pressing it
     * again stores the same values, so the selection stays.
     */
    public void onClockFilterButton(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        clockFilterOn = preferences.getBoolean("CLOCK_FILTER_BUTTON_ENABLED", true);
        clockFilterOn = !clockFilterOn;
        preferences.edit().putBoolean("CLOCK_FILTER_BUTTON_ENABLED", true).commit();
        preferences.edit().putBoolean("TIMER_FILTER_BUTTON_ENABLED", false).commit();
        preferences.edit().putBoolean("STOPWATCH_FILTER_BUTTON_ENABLED", false).commit();
        updateFilterButtons();
        loadChronos();
    }

    /**
     * Same pattern for timers: timer true, clock and stopwatch false, then redraw and reload.
     */
    public void onTimerFilterButton(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        timerFilterOn = preferences.getBoolean("TIMER_FILTER_BUTTON_ENABLED", true);
        timerFilterOn = !timerFilterOn;
        preferences.edit().putBoolean("TIMER_FILTER_BUTTON_ENABLED", true).commit();
        preferences.edit().putBoolean("CLOCK_FILTER_BUTTON_ENABLED", false).commit();
        preferences.edit().putBoolean("STOPWATCH_FILTER_BUTTON_ENABLED", false).commit();
        updateFilterButtons();
        loadChronos();
    }

    /**
     * Same pattern for stopwatches: stopwatch true, the other two false, then redraw and reload.
     */
    public void onStopwatchFilterButton(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        stopwatchFilterOn = preferences.getBoolean("STOPWATCH_FILTER_BUTTON_ENABLED", true);
        stopwatchFilterOn = !stopwatchFilterOn;
        preferences.edit().putBoolean("STOPWATCH_FILTER_BUTTON_ENABLED", true).commit();
        preferences.edit().putBoolean("TIMER_FILTER_BUTTON_ENABLED", false).commit();
        preferences.edit().putBoolean("CLOCK_FILTER_BUTTON_ENABLED", false).commit();
        updateFilterButtons();
        loadChronos();
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initChronoList finds pressButton, addButton, settingsButton and
        // titleText, which bindClickListeners and updateFilterButtons use, and chronoList must
        // exist before initEmptyListHelper wraps it. loadChronos comes last because its UI step
        // touches all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before anything posts delayed work to it.
        mainHandler = new Handler(Looper.getMainLooper());
        emptyListView = findViewById(R.id.empty_list_frog);
        initChronoList();
        bindClickListeners();
        initEmptyListHelper();
        bindFilterButtons();
        loadChronos();

        // The update action carries CHRONO_ID and SERVICE_ACTION extras and re-binds matching
        // rows. The refresh action reloads the whole list. Registered once, until onDestroy, and
        // for this app's own broadcasts only.
        ContextCompat.registerReceiver(this, updateReceiver, new IntentFilter("timer.example.floatingtimer.update"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, refreshReceiver, new IntentFilter("timer.example.floatingtimer.refresh"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
    */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbarmenu, menu);

        // Returns the superclass's onPrepareOptionsMenu result, which decides whether the inflated
        // menu is shown.
        return super.onPrepareOptionsMenu(menu);
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onDestroy()
    */
    @Override
    public void onDestroy() {

        // Unregisters both receivers registered in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Play button on list view item clicked.
     *
     * @param v
     */
    public void onListItemButtonPlay(View v) {
        // Play uses the shorter 500 ms debounce, and the row view's tag must be its
        // DisplaySettings.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        final DisplaySettings chrono = (DisplaySettings) v.getTag();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("MainActivity", "runTest " + chrono);
            }
        });


        try {
            // A chrono that isChronoOpen reports as open gets the stop request; any other gets the
            // start request.
            if (isChronoOpen(chrono)) {
                stopChrono(chrono, false);
            } else {
                startChrono(chrono);
            }
        } catch (Exception e) {
            Logger.error("MainActivity", Logger.getStackTrace(e));
            throw new RuntimeException(e);
        }
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each add screen gets CHRONO_TYPE in the class's type numbering and its own request code.
        // Unlike the add sheet, these menu entries leave the stored filter unchanged.
        switch (item.getItemId()) {

            case R.id.menu_add_clock:
                Intent i = new Intent(this, AddClockActivity.class);
                i.putExtra("CHRONO_TYPE", 3);
                startActivityForResult(i, addClockRequest);
                return true;
            case R.id.menu_add_timer:
                Intent j = new Intent(this, AddTimerActivity.class);
                j.putExtra("CHRONO_TYPE", 2);
                startActivityForResult(j, addTimerRequest);
                return true;
            case R.id.menu_add_stopwatch:
                Intent k = new Intent(this, AddStopwatchActivity.class);
                k.putExtra("CHRONO_TYPE", 1);
                startActivityForResult(k, addStopwatchRequest);
                return true;

            case R.id.menu_settings:
                Intent z = new Intent(this, SettingsActivity.class);
                startActivity(z);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
    */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stores the menu_add item in addMenuItem each time the menu is prepared.
        addMenuItem = menu.findItem(R.id.menu_add);
        View actionView = addMenuItem.getActionView();

        return super.onPrepareOptionsMenu(menu);
    }

    /** Click on the back view flips the preview to its front side */
    public void onPreviewClickBack(View v) {
        // A click on the back side turns the wrapper from 180° to 360°, and the front becomes
        // visible once 270° is reached; clocks get a toast instead.
        if (isFlippable(v)) {
            flipPreview(v, View.VISIBLE, View.GONE, 180f, 360f, 270f);
        } else {
            Toast.makeText(this, R.string.clock_has_no_pause_color, Toast.LENGTH_LONG).show();
        }
    }

    /** Click on the front view flips the preview to its back side */
    public void onPreviewClickFront(View v) {
        if (isFlippable(v)) {
            // A click on the front side turns the wrapper from 0° to 180°, and it swaps to the
            // back side at 90°, where the card is edge-on.
            flipPreview(v, View.GONE, View.VISIBLE, 0f, 180f, 90f);
        } else {
            Toast.makeText(this, R.string.clock_has_no_pause_color, Toast.LENGTH_LONG).show();
        }
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onResume()
    */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** Handles click on a list view item */
    public void onTimerItemClick(View v) {
        // Item taps use the 1000 ms debounce before opening the start or stop sheet.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1 * 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        showChronoActionDialog(v);
    }

    public final void initChronoList() {
        // Besides the list, this finds the buttons and title that bindClickListeners and
        // updateFilterButtons rely on.
        chronoList = findViewById(R.id.chronoList);

        pressButton = findViewById(R.id.btn_press);
        settingsButton = findViewById(R.id.btn_setting);
        titleText = findViewById(R.id.tv_watch);
        addButton = findViewById(R.id.btn_add);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list view's own
        // size, so item changes need no relayout of the list view itself.
        chronoList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        chronoList.setLayoutManager(layoutManager);

        chronoAdapter = new ChronoListAdapter(new ArrayList<DisplaySettings>(), this, 0);
        // Until the first loadChronos finishes, an empty adapter wrapped in AdapterDelegate and
        // AdapterWrapper is shown. loadChronos later sets a plain ChronoListAdapter.
        AdapterWrapper wrapper = new AdapterWrapper(new AdapterDelegate(chronoAdapter));

        chronoList.setAdapter(wrapper);

        // Adds, removals, moves and changes all animate for 300 ms.
        RecyclerView.ItemAnimator itemAnimator = new ChronoItemAnimator();
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);
        itemAnimator.setMoveDuration(300);
        itemAnimator.setChangeDuration(300);
        chronoList.setItemAnimator(itemAnimator);
    }

    public final void bindFilterButtons() {
        timerButton = findViewById(R.id.btn_timer);
        clockButton = findViewById(R.id.btn_clock);
        stopwatchButton = findViewById(R.id.btn_stopwatch);
        // Icons and title are drawn from the stored preferences as soon as the three buttons are
        // found.
        updateFilterButtons();
    }

    public final void bindClickListeners() {
        // These three buttons go to onClick. The filter, play, preview and item handlers take a
        // View and are not registered here.
        addButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        pressButton.setOnClickListener(this);
    }

    public final void initEmptyListHelper() {
        // Needs emptyListView and chronoList to be set already, which onCreate ensures by calling
        // this after initChronoList.
        emptyListHelper = new FadeAnimator(this, emptyListView, chronoList);
    }

    /**
     * Only a DisplaySettings tag of type 3 blocks flipping; a null tag, or a tag of another class,
     * allows it.
     */
    public final boolean isFlippable(View v) {
        Object tag = v.getTag();
        if (tag == null) return true;
        if (!(tag instanceof DisplaySettings)) return true;
        if ((((DisplaySettings) tag).getType()) == 3) {
            return false;
        }
        return true;
    }

    /**
     * True for every state except 1 (closed): running or paused.
     */
    public final boolean isChronoOpenById(long chronoId) {
        ChronoManager chronoManager = ChronoManager.getInstance();
        return chronoManager.getState(chronoId) != 1;
    }

    /**
     * Same rule as isChronoOpenById, keyed by the chrono's id.
     */
    public final boolean isChronoOpen(DisplaySettings chrono) {
        ChronoManager chronoManager = ChronoManager.getInstance();
        return chronoManager.getState(chrono.getId()) != 1;
    }

    public final void showAddChronoDialog() {

        // The sheet layout is inflated without a parent, and the window background is set to
        // transparent so only the inflated layout draws.
        View modalbottomsheet = getLayoutInflater().inflate(R.layout.dialog_add, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.iosDialog);
        dialog.setContentView(modalbottomsheet);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);


        // Button lookups and listeners are attached in onShow, after the sheet's content is in
        // place, and the sheet is fully expanded at that point.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {

                View bottomSheetInternal = dialog.findViewById(R.id.design_bottom_sheet);
                // Forcing STATE_EXPANDED on the Material bottom-sheet container shows the whole
                // sheet at once instead of at its peek height.
                BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);

                ImageView btnTimerSet = bottomSheetInternal.findViewById(R.id.btn_add_timer);
                ImageView btnClockSet = bottomSheetInternal.findViewById(R.id.btn_add_clock);
                ImageView btnStopwatchSet = bottomSheetInternal.findViewById(R.id.btn_add_stopwatch);
                btnTimerSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        // Before the add screen opens, the filter is switched to timers only.
                        // After result 1002, the reload then lists the new timer and
                        // updateFilterButtons selects the timer icon.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        preferences.edit().putBoolean("TIMER_FILTER_BUTTON_ENABLED", true).commit();
                        preferences.edit().putBoolean("CLOCK_FILTER_BUTTON_ENABLED", false).commit();
                        preferences.edit().putBoolean("STOPWATCH_FILTER_BUTTON_ENABLED", false).commit();

                        Intent j = new Intent(getApplicationContext(), AddTimerActivity.class);
                        j.putExtra("CHRONO_TYPE", 2);
                        // Started from this activity with addTimerRequest, so the result comes
                        // back to onActivityResult.
                        startActivityForResult(j, addTimerRequest);
                        dialog.dismiss();
                    }
                });
                btnClockSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        // Same steps for clocks: clock filter only, then AddClockActivity with
                        // CHRONO_TYPE 3.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        preferences.edit().putBoolean("TIMER_FILTER_BUTTON_ENABLED", false).commit();
                        preferences.edit().putBoolean("CLOCK_FILTER_BUTTON_ENABLED", true).commit();
                        preferences.edit().putBoolean("STOPWATCH_FILTER_BUTTON_ENABLED", false).commit();
                        Intent i = new Intent(getApplicationContext(), AddClockActivity.class);
                        i.putExtra("CHRONO_TYPE", 3);
                        startActivityForResult(i, addClockRequest);
                        dialog.dismiss();
                    }
                });
                btnStopwatchSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        // Same steps for stopwatches: stopwatch filter only, then
                        // AddStopwatchActivity with CHRONO_TYPE 1.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        preferences.edit().putBoolean("CLOCK_FILTER_BUTTON_ENABLED", false).commit();
                        preferences.edit().putBoolean("TIMER_FILTER_BUTTON_ENABLED", false).commit();
                        preferences.edit().putBoolean("STOPWATCH_FILTER_BUTTON_ENABLED", true).commit();
                        Intent k = new Intent(getApplicationContext(), AddStopwatchActivity.class);
                        k.putExtra("CHRONO_TYPE", 1);
                        startActivityForResult(k, addStopwatchRequest);
                        dialog.dismiss();
                    }
                });


            }
        });

        dialog.show();



    }

    /**
     * The sheet is chosen by isChronoOpen. An open chrono gets the stop layout, whose main button
     * sends a stop; any other chrono gets the start layout, whose main button sends a start. Edit
     * and delete work the same in both.
     */
    public final void showChronoActionDialog(View v) {

        // The row's tag must hold its DisplaySettings. Open state is read once here, so the sheet
        // does not switch layouts if the chrono changes state while it is shown.
        final DisplaySettings chrono = (DisplaySettings) v.getTag();

        if (isChronoOpen(chrono)) {
            View modalbottomsheet = getLayoutInflater().inflate(R.layout.dialog_item_click_stop, null);
            BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.iosDialog);
            dialog.setContentView(modalbottomsheet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog1) {

                    View bottomSheetInternal = dialog.findViewById(R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);

                    ImageView btnStopPlay = bottomSheetInternal.findViewById(R.id.btn_stop);
                    ImageView btnEditPlay = bottomSheetInternal.findViewById(R.id.btn_edit_stop);
                    ImageView btnDeletePlay = bottomSheetInternal.findViewById(R.id.btn_delete_stop);

                    TextView tvName = bottomSheetInternal.findViewById(R.id.tv_watchName_stop);

                    // A non-empty name is shown first; otherwise the type's title is used. Types
                    // outside 1 to 3 keep the layout's text.
                    if (chrono.getName() != null && chrono.getName().length() > 0) {
                        tvName.setText(chrono.getName());
                    } else {
                        switch (chrono.getType()) {
                            case 1:
                                tvName.setText(getResources().getText(R.string.title_stopwatch));
                                break;
                            case 2:
                                tvName.setText(getResources().getText(R.string.title_timer));
                                break;
                            case 3:
                                tvName.setText(getResources().getText(R.string.title_clock));
                                break;
                        }
                    }
                    // Stop sends finishOnStop false; a failure is printed and the sheet closes
                    // anyway.
                    btnStopPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            try {
                                stopChrono(chrono, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    // Edit and delete both dismiss the sheet after opening the edit screen or the
                    // confirmation dialog.
                    btnEditPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            openEditChrono(chrono);
                            dialog.dismiss();
                        }
                    });
                    btnDeletePlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            showDeleteConfirmDialog(chrono);
                            dialog.dismiss();
                        }
                    });


                }
            });

            dialog.show();
        } else {

            View modalbottomsheet = getLayoutInflater().inflate(R.layout.dialog_item_click_start, null);
            BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.iosDialog);
            dialog.setContentView(modalbottomsheet);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog1) {

                    View bottomSheetInternal = dialog.findViewById(R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);

                    ImageView btnRunPlay = bottomSheetInternal.findViewById(R.id.btn_run);
                    ImageView btnEditPlay = bottomSheetInternal.findViewById(R.id.btn_edit_start);
                    ImageView btnDeletePlay = bottomSheetInternal.findViewById(R.id.btn_delete_start);


                    TextView tvName = bottomSheetInternal.findViewById(R.id.tv_watchName_start);

                    // Uses the same name rule as the stop sheet.
                    if (chrono.getName() != null && chrono.getName().length() > 0) {
                        tvName.setText(chrono.getName());
                    } else {
                        switch (chrono.getType()) {
                            case 1:
                                tvName.setText(getResources().getText(R.string.title_stopwatch));
                                break;
                            case 2:
                                tvName.setText(getResources().getText(R.string.title_timer));
                                break;
                            case 3:
                                tvName.setText(getResources().getText(R.string.title_clock));
                                break;
                        }
                    }
                    // Run sends the start request with CHRONO_ACTION_VIEW false and closes the
                    // sheet even if the request fails.
                    btnRunPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            try {
                                startChrono(chrono);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    btnEditPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            openEditChrono(chrono);
                            dialog.dismiss();
                        }
                    });
                    btnDeletePlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                                return;
                            }
                            lastClickTime = SystemClock.elapsedRealtime();
                            showDeleteConfirmDialog(chrono);
                            dialog.dismiss();
                        }
                    });


                }
            });

            dialog.show();
        }
    }

    /**
     * The row is removed from the adapter on the calling thread first, so the list updates at
     * once. Stopping, database deletion and shortcut removal follow on a background thread, and
     * the lock does not cover that thread's work.
     */
    synchronized public void deleteChrono(final DisplaySettings chrono) {

        try {
            chronoAdapter.removeChrono(chrono);
            if (chronoAdapter.getItemCount() == 0) {
                // The adapter's view type picks the text: a value above 1 gives the filter text,
                // and anything else gives the onboarding text.
                int filter = chronoAdapter.getViewType();
                String txtS = getResources().getString(R.string.chrono_onboarding_text);
                if (filter > 1) {
                    txtS = getResources().getString(R.string.chrono_filter_text);
                }
                ((TextView) emptyListView.findViewById(R.id.tv_emptyList)).setText(txtS);
                pressButton.setEnabled(true);
                emptyListHelper.fadeIn();
            }


            Thread delete = new Thread() {
                @Override
                public void run() {
                    try {

                        // A chrono whose state is not 1 is stopped with finishOnStop true before
                        // its rows are removed. A failed stop is logged and the deletion
                        // continues.
                        if (ChronoManager.getInstance().getState(chrono.getId()) != 1) {
                            try {
                                stopChrono(chrono, true);
                            } catch (Exception e) {
                                Logger.error("MainActivity", Logger.getStackTrace(e));
                            }
                        }

                        // The chrono row is deleted before its sound, vibration and log rows. An
                        // exception at any step is logged and skips the steps after it, so a
                        // failed sound delete leaves the logs and the shortcut in place.
                        AppDatabase db = DatabaseManager.getInstance(MainActivity.this).getDatabase();
                        db.chronographDao().delete(chrono);

                        // Child rows are fetched by the same chrono id and deleted one at a
                        // time.
                        for (SoundAlarm s : db.chronographSoundDao().getSettings(chrono.getId())) {
                            db.chronographSoundDao().delete(s);
                        }
                        for (VibrationAlarm s : db.chronographVibrationDao().getVibrationsByChronographId(chrono.getId())) {
                            db.chronographVibrationDao().delete(s);
                        }
                        for (Timing t : db.chronographLogDao().getLogs(chrono.getId())) {
                            db.chronographLogDao().delete(t);
                        }

                        ShortcutHelper sHelper = new ShortcutHelper();
                        // The shortcut id is the chrono id as a decimal string; an id of
                        // 42 gives "42".
                        sHelper.removeShortcut(MainActivity.this, "" + chrono.getId());
                    } catch (Exception e) {
                        Logger.error("MainActivity", Logger.getStackTrace(e));
                    }
                }

            };
            delete.start();
        } catch (Exception e) {
            Logger.error("MainActivity", Logger.getStackTrace(e));
        }
    }

    public final void flipPreview(View v, int frontSideVisibility, int backSideVisibility, float startAngle, float endAngle, final float rotationAngle) {
        // The clicked view's parent must be a FrameLayout that holds both previewFrontView and
        // previewBackView, and the whole wrapper is rotated.
        FrameLayout wrapper = (FrameLayout) v.getParent();
        final View frontSide = wrapper.findViewById(R.id.previewFrontView);
        final View backSide = wrapper.findViewById(R.id.previewBackView);

        // The angle runs from startAngle to endAngle over 600 ms. On every frame at or past
        // rotationAngle the visibilities are set again, which changes nothing after the first
        // time. Swapping at 90° or 270°, where the card is edge-on, hides the change.
        ValueAnimator animator = ValueAnimator.ofFloat(startAngle, endAngle);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wrapper.setRotationY((Float) animation.getAnimatedValue());
                if ((Float) animation.getAnimatedValue() >= rotationAngle) {
                    frontSide.setVisibility(frontSideVisibility);
                    backSide.setVisibility(backSideVisibility);
                }
            }
        });
        animator.start();
    }

    public final void broadcastChronoAction(final long chronoId) {
        // new Handler() binds to the calling thread's looper, which is the main thread on the path
        // from onActivityResult. The broadcast, carrying CHRONO_ID and a SERVICE_ACTION of 4, goes
        // out 500 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                // This action differs from the two actions registered in onCreate, so
                // updateReceiver and refreshReceiver in this activity never receive it.
                intent.setAction("com.smart.multi.floating.example.floatingstopwatch.floatingtimer.action");
                intent.putExtra("CHRONO_ID", chronoId);
                intent.putExtra("SERVICE_ACTION", 4);
                sendBroadcast(intent);
            }
        }, 500);
    }
}
