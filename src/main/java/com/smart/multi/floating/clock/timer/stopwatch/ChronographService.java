/*
 * Runs the overlay windows for floating chronographs and reacts to commands broadcast inside the
 * app. onStartCommand has to run first: it creates the main-thread handler and registers
 * commandReceiver, which reads each command's settings on a worker thread and then dispatches by
 * action code on that handler. Opening goes through toggleChrono, startChrono and a posted
 * addView. A tap goes through ChronoLoadThread and ChronoApplyTask, a long press goes through the
 * quit dialog, and removeChrono tears a window down and stops the service when chronoCount reaches
 * zero. The controller, layout and trigger-time tables, chronoCount and the dialog flags are
 * shared between those worker threads and the main thread.
 */
package com.smart.multi.floating.clock.timer.stopwatch;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.smart.multi.floating.clock.timer.stopwatch.activity.MainActivity;
import com.smart.multi.floating.clock.timer.stopwatch.view.ChronographLayout;

import app.database.dao.DatabaseManager;
import app.media.util.Cancelable;
import app.media.util.ChronoBroadcast;
import app.media.util.ChronoController;
import app.media.util.ChronoManager;
import app.media.util.DisplayUtil;
import app.media.util.Logger;
import app.media.util.NotificationUtil;
import app.media.util.SoundPlayer;
import app.media.util.VibrationHelper;
import app.media.util.WakeLockUtil;
import app.model.DisplaySettings;
import app.model.SoundAlarm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Foreground service that hosts the floating chronograph overlay windows and routes commands to
 * them. Layouts, controllers and trigger times are keyed by chrono id. Lookups by chronoId only
 * find entries stored under getId() when the two values are equal.
 */
public class ChronographService extends Service
{

  /**
   * Set by the touch listener once a move passes 10 pixels of combined offset, and cleared on
   * ACTION_UP. While it is true, handleCloseRequest ignores non-immediate close requests.
   */
  public boolean dragged;
  /**
   * Static, so every instance of the service shares it. It stops a second onboarding overlay from
   * being added while one is on screen, and the onboarding OK button resets it.
   */
  public static boolean onboardingShown;

  /**
   * Set in onCreate and again in showOnboardingIfNeeded; every overlay add, update and remove in
   * this class goes through it.
   */
  public WindowManager windowManager;
  public DisplaySettings currentChrono;
  /**
   * Hashtable methods are synchronized, and this table and the two below are read and written from
   * worker threads as well as the main thread.
   */
  public Hashtable<Long, ChronographLayout> layouts;
  public Hashtable<Long, ChronoController> controllers;
  /**
   * Milliseconds of the last accepted tap for each chrono, read by ChronoApplyTask for its 300 ms
   * debounce.
   */
  public Hashtable<Long, Long> lastTriggerTimes;
  /**
   * Id of the chrono whose quit dialog is open; an immediate close of that id also removes the
   * dialog.
   */
  public long quitChronoId;
  /**
   * Raised by startChrono and lowered by removeChrono. The command receiver refuses to open
   * another window while it is above 5, and reaching 0 in removeChrono stops the service.
   */
  public int chronoCount = 0;
  /**
   * Keeps the quit dialog to one at a time: a second non-immediate close request returns early
   * while this is true.
   */
  public boolean quitDialogShown = false;
  public View onboardingView;
  public View quitDialogView;
  /**
   * Static; acquired in onStartCommand and released in onDestroy.
   */
  public static PowerManager.WakeLock wakeLock;
  /**
   * Bound to the main looper in onStartCommand and null until then. The receiver, startChrono,
   * getOrCreateController and onDestroy all use it, so they depend on a start request having
   * arrived first.
   */
  public Handler handler;

  public ChronographService()
  {
    super();
    this.layouts = new Hashtable<Long, ChronographLayout>();
    this.controllers = new Hashtable<Long, ChronoController>();
    this.lastTriggerTimes = new Hashtable<Long, Long>();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding yields no interface; commands reach the service as broadcasts to commandReceiver.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
  }

  @Override
  public void onDestroy()
  {
    Logger.debug("ChronographService", "ondestroy!");
    super.onDestroy();

    // Kept in its own try, so a failure while stopping controllers does not skip the notification,
    // receiver and wake-lock cleanup below.
    try {
      // Stop all associated chronos and controllers
      stopAllControllers();
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
    }

    try {
      cancelAllNotifications();
      ChronoManager.getInstance().release(this);
      // Drops posted runnables that are still queued, such as a pending addView from startChrono,
      // so they do not run after the service is gone.
      this.handler.removeCallbacks(null);
      this.handler.removeCallbacksAndMessages(null);

      // Pairs with the registration in onStartCommand.
      unregisterReceiver(this.commandReceiver);

      WakeLockUtil.releaseWakeLock(wakeLock);
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
    }

    // Request a restart of the service
    sendBroadcast(new Intent("com.smart.multi.floating.example.floatingstopwatch.floatingtimer.RestartService"));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    try {
      // Uses notification id 1001; the service becomes foreground before the receiver and wake
      // lock are set up.
      startForegroundNotification(1001);

      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.smart.multi.floating.example.floatingstopwatch.floatingtimer.action");

      this.handler = new Handler(Looper.getMainLooper());
      // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
      ContextCompat.registerReceiver(this, this.commandReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

      wakeLock = WakeLockUtil.acquireWakeLock(this, getPackageName());
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
    }

    // START_STICKY asks the system to recreate the service after killing it; the intent it passes
    // then is null, and this method does not read the intent.
    return START_STICKY;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    try {
      Logger.info("ChronographService", "onTaskRemoved "+rootIntent);
      // The service keeps running after its task is removed; the toast is only a warning to the
      // user.
      Toast.makeText(this, R.string.do_not_quit_app, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
    }
  }

  /**
   * Each command carries CHRONO_ID and SERVICE_ACTION, plus two optional flags.
   * SERVICE_ACTION_DELETE closes without the dialog, and SERVICE_ACTION_VIEW adds the window
   * hidden. The database read happens on a new thread, and the action itself runs on the main
   * handler, where the window calls are made.
   */
  public BroadcastReceiver commandReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
      Logger.debug("ChronographService", "BroadcastReceiver.onReceive "+intent);
      Thread t = new Thread() {
        @Override
        public void run() {
          final long chronoId = intent.getExtras().getLong("CHRONO_ID");
          final int action = intent.getExtras().getInt("SERVICE_ACTION");
          final boolean immediate = intent.getExtras().getBoolean("SERVICE_ACTION_DELETE", false);
          final boolean hidden = intent.getExtras().getBoolean("SERVICE_ACTION_VIEW", false);
          // Starts as null, so a failed read still dispatches the command, with null settings.
          DisplaySettings loaded = null;
          try {
            loaded = DatabaseManager.getInstance(ChronographService.this).getDatabase().chronographDao().getById(chronoId);
          } catch (Throwable e) {
            e.printStackTrace();
          }
          // May be null when no row matches. toggleChrono logs and returns in that case. Kept in
          // this thread's own variable, so a command never acts on another command's chrono.
          final DisplaySettings settings = loaded;
          handler.post(new Runnable() {
            @Override
            public void run() {
              // The codes are 1 open, 2 pause, 3 close and 4 redraw; any other code is ignored.
              switch (action) {
                case 1:
                  // Allows six windows. With five open, chronoCount is 5 and the sixth opens; with
                  // six open, 6 > 5 and the toast is shown instead.
                  if(chronoCount > 5){
                    Toast.makeText(context, "Floating watch maximum limit 6", Toast.LENGTH_SHORT).show();
                  }else {
                    toggleChrono(chronoId, settings, hidden);
                  }
                  break;
                case 2:
                  pauseChrono(chronoId, settings);
                  break;
                case 3:
                  requestCloseChrono(chronoId, settings, immediate);
                  break;
                case 4:
                  refreshChronoView(chronoId, settings);
                  break;
              }
            }
          });
        }
      };
      t.start();
    }
  };

  /**
   * Called on toggleChrono's worker thread, which runs everything up to the count increment;
   * adding and placing the window is posted to the handler. paused true sets controller state 2
   * and ChronoManager state 3, and false sets 1 and 2, the same pairs applyChronoState uses.
   */
  public void startChrono(final DisplaySettings settings, final long chronoId, final boolean paused, final boolean hidden)
  {
    Logger.error("ChronographService", "startChrono: "+settings.getBackgroundColor());
    Logger.error("ChronographService", "startChrono: "+settings.getPauseBackgroundColor());
    Logger.error("ChronographService", "startChrono: "+settings.getTextColor());
    Logger.error("ChronographService", "startChrono: "+settings.getPauseFontColor());
    Logger.error("ChronographService", "startChrono:1 "+settings.getXPos());
    Logger.error("ChronographService", "startChrono:2 "+settings.getYPos());
    // Create window layout that is the parent panel for all widgets
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated without a parent; its window parameters come from createOverlayParams instead.
    final ChronographLayout layout = (ChronographLayout) inflater.inflate(R.layout.chronograph_view, null);
    // updateViewPosition reads this tag back to save a dragged position, and refreshChronoView
    // replaces it.
    layout.setTag(settings);

    final ChronoController controller = getOrCreateController(chronoId, layout, settings);
    final float maxWidth = DisplayUtil.getMaxWidth(this);

    layout.setPreview(false);

    // A controller reused from the table keeps its earlier preparation and is not prepared again.
    if (!controller.isPrepared()) {

      layout.setMaxWidth(maxWidth);
      // set up everything
      controller.prepare();
      controller.setRunning(true);
    }

    if (paused) {
      controller.setState(2);
      ChronoManager.getInstance().setState(chronoId, 3, this);
    } else {
      controller.setState(1);
      ChronoManager.getInstance().setState(chronoId, 2, this);
    }

    // Read on each start, so a change to the preference applies to windows opened after it.
    if (isScreenOnEnabled()) {
      layout.setKeepScreenOn(true);
    }

    // Stored under the chrono id, which is the same key the click listener and applyChronoState
    // use.
    this.layouts.put(settings.getId(), layout);
    final WindowManager.LayoutParams params = createOverlayParams();
    params.gravity = Gravity.TOP|Gravity.LEFT;
    setDragTouchListener(layout, params);
    // The click listener reads fresh settings on every tap, while the long-click listener keeps
    // this settings object.
    setChronoClickListener(settings.getId(), layout);
    setChronoLongClickListener(settings, layout);

    // Synchronized because this runs on a worker thread while removeChrono decrements on the main
    // thread.
    synchronized (this) { this.chronoCount++; }

    // Add the panel to the window
    handler.post(new Runnable() {
      @Override
      public void run() {
        // A hidden window is still added, with GONE visibility, and kept in the layouts table for
        // later commands; it skips onboarding and the action 1 broadcast.
        if(!hidden) {
          windowManager.addView(layout, params);

          showOnboardingIfNeeded();

          ChronoBroadcast.sendAction(ChronographService.this, chronoId, 1);
        }else{
          layout.setVisibility(View.GONE);
          windowManager.addView(layout, params);
        }
        // calculate widget size (measured here: the window has had no layout pass yet)
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int row_width = layout.getMeasuredWidth();
        int view_height = layout.getMeasuredHeight();
        // get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // xPos and yPos hold the saved x and y of the window. Integer.MIN_VALUE means
        // no saved position.
        int last_x = settings.getXPos();
        int last_y = settings.getYPos();

        // Centers a window that has no saved position. Example: a 1080-pixel-wide screen and a
        // 300-pixel row give 1080/2 - 300/2 = 540 - 150 = 390.
        if(last_x == Integer.MIN_VALUE) {
          last_x = metrics.widthPixels / 2 - row_width / 2;
        }
        // The same for height: a 2340-pixel screen and a 120-pixel view give 1170 - 60 = 1110.
        if(last_y == Integer.MIN_VALUE) {
          last_y = metrics.heightPixels / 2 - view_height / 2;
        }
        params.x = last_x;
        params.y = last_y;

        Log.e("ChronographService", "run:x "+params.x );
        Log.e("ChronographService", "run:y "+params.y );
        // false applies the computed position without writing it to the database; only a finished
        // drag saves a position.
        updateViewPosition(params, layout, false);
      }
    });

  }

  /**
   * The tap path. The thread reads fresh settings and posts a ChronoApplyTask, which decides
   * whether to silence, pause or resume.
   */
  public void loadAndShowChrono(ChronographLayout layout, final long chronoId)
  {
    Thread t = new ChronoLoadThread(this, chronoId, layout);
    t.start();
  }

  /**
   * Action 2. The layout comes from the table, and any exception shows a toast instead of
   * propagating.
   */
  public void pauseChrono(final long chronoId, final DisplaySettings settings)
  {
    try {
      final ChronographLayout layout = this.layouts.get(chronoId);
      ChronoController controller = getOrCreateController(chronoId, layout, settings);
      applyChronoState(controller, layout, settings, true);
    } catch (Exception e) {
      Toast.makeText(this, R.string.cant_pause_chrono, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Action 1. It runs on a new thread because cancelChronoAlarms queries the database. Type 3
   * chronos open running and every other type opens paused, while null settings are logged and
   * nothing opens.
   */
  public void toggleChrono(final long chronoId, final DisplaySettings settings, final boolean hidden)
  {
    Thread t = new Thread() {
      @Override
      public void run() {
        try {
          if (settings == null) {
            Logger.error("ChronographService", "Could not load Chronograph by id " + chronoId);
            return;
          }

          // If this throws, the catch below logs it and the chrono is not opened.
          cancelChronoAlarms(settings);

          if(settings.getType() == 3) {
            ChronoManager.getInstance().setState(chronoId, 2, ChronographService.this);
            startChrono(settings, chronoId, false, hidden);
          }else{
            ChronoManager.getInstance().setState(chronoId, 3, ChronographService.this);
            startChrono(settings, chronoId, true, hidden);
          }
        } catch (Exception e) {
          Logger.error("ChronographService", Logger.getStackTrace(e));
        }
      }
    };
    t.start();
  }

  /**
   * Action 3. It looks up the window and hands off, and an exception shows a toast.
   */
  public void requestCloseChrono(long chronoId, DisplaySettings settings, boolean immediate)
  {
    try {
      final ChronographLayout layout = this.layouts.get(chronoId);

      handleCloseRequest(chronoId, layout, settings, immediate);
    } catch (Exception e) {
      Toast.makeText(this, R.string.cant_close_window, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Action 4. It is posted even when already on the main thread, so it runs after work already
   * queued there. If no window exists for the id, layout is null and the resulting exception is
   * logged.
   */
  public void refreshChronoView(final long chronoId, final DisplaySettings settings)
  {
    this.handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          final ChronographLayout layout = ChronographService.this.layouts.get(chronoId);
          layout.setTag(settings);
          ChronoController controller = ChronographService.this.getOrCreateController(chronoId, layout, settings);
          controller.applySettings(settings);
          // redraw text
          layout.refresh(1099, settings, controller.getDisplayValue());
          layout.invalidate();
        } catch (Exception e) {
          Logger.error("ChronographService", Logger.getStackTrace(e));
        }
      }
    });
  }

  /**
   * immediate removes the window straight away. Otherwise a centered quit dialog asks first, and
   * its OK button does the same removal with the captured id, layout and settings.
   */
  public void handleCloseRequest(long chronoId, ChronographLayout layout, DisplaySettings settings, boolean immediate)
  {
    if (immediate) {
      // Quit dialog is visible for this chrono, close it together with the chrono
      if (this.quitDialogShown == true && this.quitChronoId == chronoId) {
        this.windowManager.removeView(this.quitDialogView);
        this.quitDialogShown = false;
        removeChrono(chronoId, layout, settings);
      } else {
        // delete the window directly
        removeChrono(chronoId, layout, settings);
      }
    } else {
      // No dialog opens while a drag is in progress or another quit dialog is up.
      if (this.isDragged() || this.quitDialogShown)
        return;

      LayoutInflater li = LayoutInflater.from(this);
      this.quitDialogView = li.inflate(R.layout.dialog_quit_chrono, null);

      WindowManager.LayoutParams params = this.createOverlayParams();
      params.gravity = Gravity.CENTER;
      this.windowManager.addView(this.quitDialogView, params);
      this.quitDialogShown = true;

      Button btnCancel = (Button) this.quitDialogView.findViewById(R.id.quitdialogCancelButton);
      btnCancel.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Cancel only closes the dialog; the chrono window stays.
          windowManager.removeView(quitDialogView);
          quitDialogShown = false;
        }
      });

      // Recorded so that an immediate close for this id also takes the open dialog away.
      this.quitChronoId = chronoId;

      Button btnOK = (Button) this.quitDialogView.findViewById(R.id.quitdialogOKButton);
      btnOK.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          windowManager.removeView(quitDialogView);
          quitDialogShown = false;
          removeChrono(chronoId, layout, settings);
        }
      });
    }
  }

  /**
   * Tears down in this order: stop sounds and vibrations, record state 1, stop and detach the
   * controller, drop it from the table, remove the window, broadcast action 3, then decrement the
   * count. An exception is logged and skips every later step, including the decrement.
   */
  public void removeChrono(long chronoId, ChronographLayout layout, DisplaySettings settings)
  {
    try {
      // Stop all running controllers and threads
      ChronoController controller = this.getOrCreateController(
              chronoId, layout, settings);
      this.stopAllTimers(controller);
      // ChronoApplyTask logs state 1 as an invalid status.
      ChronoManager.getInstance().setState(chronoId, 1, this);
      controller.setRunning(false);
      controller.setAttached(false);
      removeController(chronoId);
      this.windowManager.removeView(layout);

      ChronoBroadcast.sendAction(ChronographService.this, chronoId, 3);

      synchronized (this) { this.chronoCount--; }
      // Closing the last window stops the service, and onDestroy then sends the restart broadcast.
      if (this.chronoCount == 0)
        stopSelf();
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
    }
  }

  /**
   * Returns the controller stored under chronoId, or creates one, marks it attached, starts it and
   * stores it. Later calls with the same id return that instance and ignore the layout and
   * settings passed.
   */
  public ChronoController getOrCreateController(final long chronoId, final ChronographLayout layout,
                                                DisplaySettings settings)
  {
    ChronoController controller = null;
    try {
      controller = this.controllers.get(chronoId);
    } catch (Exception e) {
      Logger.debug("ChronographService", Logger.getStackTrace(e));
    }
    if (controller == null) {
      controller = new ChronoController(this.handler, this, layout, settings);
      controller.setAttached(true);
      controller.start();
      this.controllers.put(chronoId, controller);
    }
    return controller;
  }

  /**
   * 0 means no tap has been recorded for this id.
   */
  public long getLastTriggerTime(final long chronoId)
  {
    Long lastTriggerTime = this.lastTriggerTimes.get(chronoId);
    if (lastTriggerTime != null)
      return lastTriggerTime;
    else
      return 0;
  }

  /**
   * The ChronoManager value written here is what ChronoApplyTask reads to decide the next tap: 3
   * after a pause and 2 after a resume. Both paths redraw the layout with the controller's current
   * display value.
   */
  public void applyChronoState(ChronoController controller, ChronographLayout layout,
                               DisplaySettings settings, boolean paused)
  {
    final long chronoId = settings.getId();
    if (settings == null) {
      Logger.error("ChronographService", "Could not load Chronograph by id " + chronoId);
    }
    if (paused) {
      controller.setState(2);
      // Refresh to show time frozen
      layout.refresh(1099, settings, controller.getDisplayValue());
      layout.invalidate();
        ChronoManager.getInstance().setState(chronoId, 3, this);
    } else {
      if (!controller.isPrepared())
        controller.prepare();
      controller.setRunning(true);
      controller.setState(1);
      layout.refresh(1099, settings, controller.getDisplayValue());
      layout.invalidate();
        ChronoManager.getInstance().setState(chronoId, 2, this);
    }
  }

  /**
   * TYPE_APPLICATION_OVERLAY is required from Android O on, and older versions use TYPE_PHONE.
   * NOT_FOCUSABLE leaves key input with the app below, and NOT_TOUCH_MODAL lets touches outside
   * the window reach it.
   */
  public final WindowManager.LayoutParams createOverlayParams()
  {
    WindowManager.LayoutParams params =  new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
    return params;
  }

  /**
   * Example: the last tap is at 10000 ms. A tap at 10250 gives 250 < 300 and falls inside the
   * window, while one at 10300 gives 300 and does not.
   */
  public boolean isWithinDebounce(long lastTriggerTime)
  {
    long currentTime = System.currentTimeMillis();
    long timeDiff = currentTime - lastTriggerTime;
    return timeDiff < 300L;
  }

  public boolean isDragged() {
    return this.dragged;
  }

  /**
   * Returns true as soon as one non-null sound or vibration entry is not cancelled. Null lists
   * count as empty, and an exception on one entry is logged while the scan goes on. An exception
   * while walking the vibration list gives false.
   */
  public boolean hasActiveEntries(ChronoController controller)
  {
    try {
      List<SoundPlayer.PlayThread> soundThreads = controller.getSoundThreads();
      if (soundThreads != null) {
        try {
          for (SoundPlayer.PlayThread pt : soundThreads) {
            if (pt != null) {
              try {
                if (!pt.isCancelled()) {
                  return true;
                }
              } catch (Exception e) {
                Logger.error("ChronographService", Logger.getStackTrace(e));
              }
            }
          }
        } catch (Exception e) {
          Logger.error("ChronographService", Logger.getStackTrace(e));
        }
      }
      List<VibrationHelper.VibrationThread> vibrationThreads = controller.getVibrationThreads();
      if (vibrationThreads == null)
        return false;

      try {
        for (VibrationHelper.VibrationThread vt : vibrationThreads) {
          if (vt != null) {
            try {
              if (!vt.isCancelled()) {
                return true;
              }
            } catch (Exception e) {
              Logger.error("ChronographService", Logger.getStackTrace(e));
            }
          }
        }
        return false;
      } catch (Exception e) {
        Logger.error("ChronographService", Logger.getStackTrace(e));
        return false;
      }
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
      return false;
    }
  }

  /**
   * Reads the database; toggleChrono calls it on its worker thread before the window opens.
   */
  public void cancelChronoAlarms(DisplaySettings settings)
  {
    SoundPlayer soundPlayer = SoundPlayer.getInstance(this);

    // Alarms are looked up by the chrono id. Each alarm's sound is reloaded as not
    // playable.
    for (SoundAlarm alarm : DatabaseManager.getInstance(this).getDatabase().chronographSoundDao()
            .getSettings(settings.getId())) {
      SoundPlayer.Sound sound = soundPlayer.findSoundByName(alarm.getFileName());
      sound.setPlayable(false);
      soundPlayer.loadSound(sound, false);
    }
  }

  /**
   * Read on every touch event, so a change to the preference applies from the next event.
   */
  public boolean isPositionLocked()
  {
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("LOCK_POS_KEY", false);
  }

  public final boolean isScreenOnEnabled()
  {
    // Off by default, as the settings screen shows it. When set, the overlay keeps the screen on
    // while shown.
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SCREEN_ON_KEY", false);
  }

  /**
   * Called from onDestroy. Controllers are stopped and detached but stay in the table.
   */
  public final void stopAllControllers()
  {
    Enumeration<ChronoController> e = this.controllers.elements();
    while (e.hasMoreElements()) {
      ChronoController controller = e.nextElement();
      controller.setRunning(false);
      controller.setAttached(false);
    }
  }

  public final void removeController(long chronoId)
  {
    this.controllers.remove(chronoId);
  }

  /**
   * Stops all activity (playing vibration and sounds) attached to the given timer controller.
   */
  public void stopAllTimers(final ChronoController controller)
  {
    // Sounds and vibrations are stopped in separate try blocks, so a failure on one list does not
    // leave the other going.
    try {
      stopAndClearTimers(controller.getSoundThreads());
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
    }
    try {
      stopAndClearTimers(controller.getVibrationThreads());
    } catch (Exception e) {
      Logger.error("ChronographService", Logger.getStackTrace(e));
    }
  }

  /**
   * Cancels each non-null entry not yet cancelled, then removes every non-null entry from the
   * list, including ones already cancelled. Removal is a second pass over a copy, because removing
   * from a standard list while a for-each loop walks it throws ConcurrentModificationException.
   * Null entries stay in the list, and a null list does nothing.
   */
  public final void stopAndClearTimers(final List<? extends Cancelable> threads)
  {
    List<Cancelable> copy = new ArrayList<Cancelable>();

    if (threads != null) {

      try {
        for (final Cancelable m : threads) {
          if (m != null) {
            try {
              if (!m.isCancelled())
                m.cancel();
              copy.add(m);
            } catch (Exception e) {
              Logger.error("ChronographService", Logger.getStackTrace(e));
            }
          }
        }
      } catch (Exception e) {
        Logger.error("ChronographService", Logger.getStackTrace(e));
      }

      try {
        for (final Cancelable c: copy) {
          try {
            threads.remove(c);
          } catch (Exception e) {
            Logger.error("ChronographService", Logger.getStackTrace(e));
          }
        }
      } catch (Exception e) {
        Logger.error("ChronographService", Logger.getStackTrace(e));
      }
    }
  }

  public void setLastTriggerTime(long chronoId, long lastTriggerTime)
  {
    this.lastTriggerTimes.put(chronoId, lastTriggerTime);
  }

  public void setDragged(boolean dragged) {
    this.dragged = dragged;
  }

  /**
   * Removes the notifications this app has posted.
   */
  public final void cancelAllNotifications()
  {
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancelAll();
  }

  public final void startForegroundNotification(int id)
  {
    String notificationTitle = getResources().getString(R.string.service_running_title);

    NotificationUtil.NotificationBuilder builder = new NotificationUtil.NotificationBuilder(this);
    builder.setGroupId(getResources().getText(R.string.app_name).toString());
    builder.setChannelId("Notification");
    builder.setTitle(notificationTitle);
    builder.setText(getResources().getString(R.string.service_running_content));

    startForeground(id, builder.build(MainActivity.class));
  }

  /**
   * Each tap starts a ChronoLoadThread, so the tap acts on settings read from the database at that
   * moment.
   */
  public final void setChronoClickListener(final long chronoId, final ChronographLayout layout)
  {
    Logger.debug("ChronographService", "setChronoClickListener");
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        ChronographService.this.loadAndShowChrono((ChronographLayout)v, chronoId);
      }
    });
  }

  public final void setChronoLongClickListener(final DisplaySettings settings, final ChronographLayout layout)
  {
    layout.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        handleCloseRequest(settings.getId(), layout, settings, false);
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
      }
    });
  }

  /**
   * Synchronized on the service. With savedragpos, the new x and y are copied into the layout's
   * tagged settings and the row is updated on a new thread. Only ACTION_UP passes true, so one
   * database write happens per drag.
   */
  public synchronized void updateViewPosition(WindowManager.LayoutParams params, ChronographLayout layout, boolean savedragpos)
  {
    windowManager.updateViewLayout(layout, params);
    if(savedragpos) {
      final DisplaySettings settings = (DisplaySettings) layout.getTag();


      Thread t = new Thread() {
        @Override
        public void run() {
          try {
            Logger.error("ChronographService", "updateViewPos:X ==> "+params.x);
            Logger.error("ChronographService", "updateViewPos:Y ==> "+params.y);
            settings.setXPos(params.x);
            settings.setYPos(params.y);
            DatabaseManager.getInstance(ChronographService.this).getDatabase().chronographDao().update(settings);
          } catch (Exception e) {
            Logger.error("ChronographService", Logger.getStackTrace(e));
          }
        }
      };
      t.start();
    }
  }

  /**
   * Offsets are measured in raw screen coordinates from the touch-down point and added to the
   * window's start position, so moving the window under the finger does not skew them. Example:
   * start x 100 with a touch down at raw x 500, then a move to raw x 560, gives x 160.
   */
  public final void setDragTouchListener(final ChronographLayout layout, final WindowManager.LayoutParams params)
  {
    try {
      layout.setOnTouchListener(new View.OnTouchListener() {

        private WindowManager.LayoutParams layoutParams = params;
        private int startParamX;
        private int startParamY;

        private float touchStartRawX;
        private float touchStartRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              // When the position is locked, no start point is recorded and the window does not
              // move.
              if (!isPositionLocked()) {
                this.startParamX = this.layoutParams.x;
                this.startParamY = this.layoutParams.y;

                this.touchStartRawX = event.getRawX();
                this.touchStartRawY = event.getRawY();
              }
              break;
            case MotionEvent.ACTION_UP:
              // Applies and saves the final position, and clears the drag flag so close requests
              // work again.
              if (!isPositionLocked()) {
                this.layoutParams.x = this.startParamX + (int) (event.getRawX() - this.touchStartRawX);
                this.layoutParams.y = this.startParamY + (int) (event.getRawY() - this.touchStartRawY);
                Log.e("ChronographService", "onTouch: ===> 1");
                Log.e("ChronographService", "onTouch: ===> 1 ==> X = "+layoutParams.x );
                Log.e("ChronographService", "onTouch: ===> 1 ==> Y = "+layoutParams.y );
                updateViewPosition(layoutParams, layout, true);
                setDragged(false);
              }
              break;
            case MotionEvent.ACTION_MOVE:
              if (!isPositionLocked()) {
                this.layoutParams.x = this.startParamX + (int) (event.getRawX() - this.touchStartRawX);
                this.layoutParams.y = this.startParamY + (int) (event.getRawY() - this.touchStartRawY);
                // Sums the deltas' sizes. For example, dx 8 and dy 5 give 13 and mark a drag, and
                // so do dx 8 and dy -8, which give 16.
                int diff = (int)(Math.abs(event.getRawX() - this.touchStartRawX) + Math.abs(event.getRawY() - this.touchStartRawY));
                // Past 10 pixels the gesture counts as a drag, which blocks the quit dialog until
                // ACTION_UP.
                if(diff > 10) {
                  setDragged(true);
                }
                Log.e("ChronographService", "onTouch: ===> 2");
                Log.e("ChronographService", "onTouch: ===> 2 ==> X = "+layoutParams.x );
                Log.e("ChronographService", "onTouch: ===> 2 ==> Y = "+layoutParams.y );
                updateViewPosition(layoutParams, layout, false);
              }
          }
          // false leaves the event unconsumed, so the view still handles it and click and
          // long-click detection keep working.
          return false;
        }
      });
    } catch (Exception e) {}
  }


  /**
   * Shows the full-screen onboarding overlay when the show_onboarding preference, true by default,
   * is set and no onboarding overlay is already up. startChrono calls it after adding a visible
   * window.
   */
  public void showOnboardingIfNeeded()
  {
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_onboarding", true)) {

      if (onboardingShown)
        return;
      // show onboarding (once)
      final LayoutInflater li = LayoutInflater.from(this);
      this.onboardingView = li.inflate(R.layout.dialog_onboarding, null);
      final ImageView switchView = (ImageView) this.onboardingView.findViewById(R.id.onboardingDialogSwitch);

      // Full screen and without the not-focusable and not-touch-modal flags the chrono windows
      // use, so it covers the screen until dismissed.
      WindowManager.LayoutParams params =  new WindowManager.LayoutParams(
              WindowManager.LayoutParams.MATCH_PARENT,
              WindowManager.LayoutParams.MATCH_PARENT,
              Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
              WindowManager.LayoutParams.FLAG_FULLSCREEN |
                      WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
              PixelFormat.TRANSPARENT);
      this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
      this.windowManager.addView(this.onboardingView, params);
      onboardingShown = true;

      // Each tap flips show_onboarding and the icon. From the default true, a tap shows ic_on and
      // stores false, so later starts skip onboarding; another tap shows ic_off and stores true.
      switchView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
          final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChronographService.this);
          if (!prefs.getBoolean("show_onboarding", true)) {
            switchView.setImageDrawable(ContextCompat.getDrawable(ChronographService.this, R.drawable.ic_off));
            PreferenceManager.getDefaultSharedPreferences(ChronographService.this).edit().putBoolean("show_onboarding",true).apply();
          } else {
            switchView.setImageDrawable(ContextCompat.getDrawable(ChronographService.this, R.drawable.ic_on));
            PreferenceManager.getDefaultSharedPreferences(ChronographService.this).edit().putBoolean("show_onboarding",false).apply();
          }
        }
      });

      ImageView btnOK = (ImageView) this.onboardingView.findViewById(R.id.onboardingdialogOKButton);
      btnOK.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          try {
            windowManager.removeView(onboardingView);
          } catch (Exception e) {}
          // Cleared so a later start can show onboarding again if the preference is still true.
          onboardingShown = false;
        }
      });
    }
  }
}
