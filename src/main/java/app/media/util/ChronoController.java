package app.media.util;

import android.os.Handler;
import android.os.SystemClock;

import com.smart.multi.floating.clock.timer.stopwatch.ChronographService;
import com.smart.multi.floating.clock.timer.stopwatch.db.AppDatabase;
import com.smart.multi.floating.clock.timer.stopwatch.view.ChronographLayout;

import app.database.dao.DatabaseManager;
import app.model.DisplaySettings;
import app.model.SoundAlarm;
import app.model.VibrationAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Drives one floating chrono: ticks its layout on the handler while attached, keeps its running
 * time and fires its sound and vibration alarms. State 1 is running and 2 paused (0 until set);
 * the state is also the layout's colour variant.
 */
public class ChronoController {

    // Often enough for the hundredths the layout shows.
    public static final long TICK_MILLIS = 50;

    public final Handler handler;
    public final ChronographService service;
    public final ChronographLayout layout;
    public volatile DisplaySettings settings;
    public volatile boolean attached;
    public volatile boolean running;
    public volatile boolean prepared;
    public volatile int state;
    public int shownState = -1;
    // Time run before the last start, and when that start was (elapsedRealtime).
    public long elapsedMillis;
    public long runningSince;
    public int lastSecond = -1;
    public boolean endFired;
    public List<SoundAlarm> soundAlarms = new ArrayList<>();
    public List<VibrationAlarm> vibrationAlarms = new ArrayList<>();
    public final List<SoundPlayer.PlayThread> soundThreads = new ArrayList<>();
    public final List<VibrationHelper.VibrationThread> vibrationThreads = new ArrayList<>();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!attached)
                return;
            if (running)
                update();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public ChronoController(Handler handler, ChronographService service, ChronographLayout layout,
                            DisplaySettings settings) {
        this.handler = handler;
        this.service = service;
        this.layout = layout;
        this.settings = settings;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * Starts the ticks; they stop once the controller is detached.
     */
    public void start() {
        handler.post(tick);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Loads the chrono's sound and vibration alarms on a worker thread.
     */
    public void prepare() {
        prepared = true;
        final long chronoId = settings.getId();
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    AppDatabase db = DatabaseManager.getInstance(service).getDatabase();
                    final List<SoundAlarm> sounds = db.chronographSoundDao().getSettings(chronoId);
                    final List<VibrationAlarm> vibrations = db.chronographVibrationDao().getVibrationsByChronographId(chronoId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            soundAlarms = sounds;
                            vibrationAlarms = vibrations;
                        }
                    });
                } catch (Exception e) {
                    Logger.error("ChronoController", Logger.getStackTrace(e));
                }
            }
        };
        t.start();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 1 runs the time on, 2 holds it.
     */
    public synchronized void setState(int state) {
        if (state == 1 && this.state != 1) {
            runningSince = SystemClock.elapsedRealtime();
        } else if (state != 1 && this.state == 1) {
            elapsedMillis += SystemClock.elapsedRealtime() - runningSince;
        }
        this.state = state;
    }

    public synchronized long getElapsedMillis() {
        if (state == 1)
            return elapsedMillis + SystemClock.elapsedRealtime() - runningSince;
        return elapsedMillis;
    }

    public int getDisplayValue() {
        return state;
    }

    public List<SoundPlayer.PlayThread> getSoundThreads() {
        return soundThreads;
    }

    public List<VibrationHelper.VibrationThread> getVibrationThreads() {
        return vibrationThreads;
    }

    public void applySettings(DisplaySettings settings) {
        this.settings = settings;
    }

    public void refreshDisplay(ChronographLayout layout, DisplaySettings settings) {
        layout.refresh(1099, settings, getDisplayValue());
        layout.invalidate();
    }

    /**
     * One tick. Nothing is drawn before the window is added, when the layout has its width.
     */
    public final void update() {
        if (layout == null || settings == null || !layout.isAttachedToWindow())
            return;
        if (shownState != state) {
            // The first pass applies every setting, later ones the colours of the new state.
            layout.refresh(shownState == -1 ? 1099 : 1002, settings, state);
            shownState = state;
        }
        long elapsed = getElapsedMillis();
        showTime(layout, settings, elapsed);
        int second = settings.getType() == 3 ? getClockSecond(settings) : (int) (elapsed / 1000);
        if (second != lastSecond) {
            lastSecond = second;
            fireAlarms(second);
        }
        if (settings.getType() == 2 && !endFired && elapsed >= settings.getTimeout() * 1000L) {
            endFired = true;
            fireEndAlarms();
        }
    }

    /**
     * The stopwatch shows the time run, the timer the time left of its timeout, the clock the time
     * of day in its time zone (12 h with am/pm when set; seconds only when set).
     */
    public static void showTime(ChronographLayout layout, DisplaySettings settings, long elapsedMillis) {
        switch (settings.getType()) {
            case 3:
                TimeZone zone = getTimeZone(settings);
                Date now = new Date();
                layout.setStaticText(settings, format(settings.isShowAmPm() ? "hh:" : "HH:", zone, now),
                        format("a", zone, now).toLowerCase(Locale.US),
                        format(settings.isShowSeconds() ? "mm:ss" : "mm", zone, now));
                break;
            case 2:
                layout.updateTime(settings, Math.max(0, settings.getTimeout() * 1000L - elapsedMillis));
                break;
            default:
                layout.updateTime(settings, elapsedMillis);
                break;
        }
    }

    public static String format(String pattern, TimeZone zone, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(zone);
        return dateFormat.format(date);
    }

    public static TimeZone getTimeZone(DisplaySettings settings) {
        return settings.getTimeZone() != null ? TimeZone.getTimeZone(settings.getTimeZone()) : TimeZone.getDefault();
    }

    // The clock's second of the day.
    public static int getClockSecond(DisplaySettings settings) {
        long now = System.currentTimeMillis();
        return (int) ((now + getTimeZone(settings).getOffset(now)) / 1000 % 86400);
    }

    /**
     * Type 1 is due once at seconds + offset; on a clock, each day at that time of day. Type 2 is
     * due every `seconds` after the offset, repeatCount times (0: without end).
     */
    public static boolean isDue(boolean clock, int second, int type, int seconds, int offset,
                                int playCount, int repeatCount) {
        if (type == 1) {
            return clock ? second == (seconds + offset) % 86400 : playCount == 0 && second >= seconds + offset;
        }
        return type == 2 && !clock && seconds > 0 && (repeatCount <= 0 || playCount < repeatCount)
                && second >= offset + seconds * (playCount + 1);
    }

    public final void fireAlarms(int second) {
        boolean clock = settings.getType() == 3;
        for (SoundAlarm alarm : soundAlarms) {
            if (isDue(clock, second, alarm.getType(), alarm.getRunningSeconds(), alarm.getOffsetSeconds(),
                    alarm.getPlayCount(), alarm.getRepeatCount())) {
                alarm.setPlayCount(alarm.getPlayCount() + 1);
                playSound(alarm, false);
            }
        }
        for (VibrationAlarm alarm : vibrationAlarms) {
            if (isDue(clock, second, alarm.getType(), alarm.getRunningSeconds(), alarm.getOffsetSeconds(),
                    alarm.getPlayCount(), alarm.getRepeatCount())) {
                alarm.setPlayCount(alarm.getPlayCount() + 1);
                vibrate(alarm, false);
            }
        }
    }

    /**
     * The timer's end (type 3) alarms repeat until a click on the chrono stops them.
     */
    public final void fireEndAlarms() {
        for (SoundAlarm alarm : soundAlarms) {
            if (alarm.getType() == 3)
                playSound(alarm, true);
        }
        for (VibrationAlarm alarm : vibrationAlarms) {
            if (alarm.getType() == 3)
                vibrate(alarm, true);
        }
    }

    public final void playSound(SoundAlarm alarm, boolean repeating) {
        SoundPlayer soundPlayer = SoundPlayer.getInstance(service);
        SoundPlayer.Sound sound = soundPlayer.findSoundByName(alarm.getFileName());
        if (sound != null) {
            removeFinished(soundThreads);
            soundThreads.add(soundPlayer.playSound(sound, repeating));
        }
    }

    public final void vibrate(VibrationAlarm alarm, boolean repeating) {
        VibrationHelper vibrationHelper = VibrationHelper.getInstance(service);
        VibrationHelper.VibrationPattern pattern = vibrationHelper.findPattern(alarm.getPattern());
        if (pattern != null) {
            VibrationHelper.VibrationThread thread = vibrationHelper.vibrate(pattern, repeating);
            removeFinished(vibrationThreads);
            if (thread != null)
                vibrationThreads.add(thread);
        }
    }

    // Threads that have played out are dropped, so the lists do not grow with every alarm.
    public static void removeFinished(List<? extends Thread> threads) {
        for (Iterator<? extends Thread> it = threads.iterator(); it.hasNext(); ) {
            if (!it.next().isAlive())
                it.remove();
        }
    }
}
