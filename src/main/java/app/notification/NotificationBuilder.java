/*
 * Collects the settings of a daily notification through chained setters, and does nothing with
 * them until schedule() runs. schedule() stores them in preferences, creates the notification
 * channel on Android O and later, and sets one wake-up alarm whose PendingIntent starts
 * NotificationJobService with the display settings as extras. nextRun turns hour, minute and
 * interval into the alarm time. Instances come only from Companion.with, because the constructor
 * is private.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.firebase.jobdispatcher.JobService;
import com.smart.multi.floating.clock.daliynotification.NotificationConstants;
import com.smart.multi.floating.clock.daliynotification.NotificationJobService;

import java.util.Calendar;

/**
 * The daily notification. schedule() saves the settings in the preferences file "data" (which
 * NotificationJobService reads back to schedule the next one), creates the notification channel,
 * and has NotificationJobService post the notification at the next hour:minute.
 */
public final class NotificationBuilder {
    public static final Companion Companion = new Companion();
    /**
     * CHANNEL_ID and JOB_TAG hold the same string. CHANNEL_ID names the channel created in
     * schedule, and JOB_TAG travels as the JobService.EXTRA_TAG extra.
     */
    public static final String CHANNEL_ID = "daily_notification";
    public static final String JOB_TAG = "daily_notification";

    private final Context context;
    private String title = "Notification";
    private String message = "Notification Test";
    /**
     * nextRun treats any value below 1 as 1, so 0 or a negative interval still moves a past time
     * by one day.
     */
    private int interval = 1;
    /**
     * Used as Calendar.HOUR_OF_DAY, so 24-hour values. The default Calendar is lenient, so an
     * out-of-range value such as 25 rolls over to 01:00 of the next day instead of failing.
     */
    private int hour = 10;
    private int minute = 0;
    private String className = "";
    private boolean showLargeIcon;
    private int largeIcon = NotificationConstants.bell;
    private boolean showBigText;
    private int icon = NotificationConstants.bell;
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;
    private boolean autoCancel = true;

    private NotificationBuilder(Context context) {
        // Stores the application context when getApplicationContext returns one, and otherwise the
        // context as given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Days between two notifications.
     */
    public NotificationBuilder setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public NotificationBuilder setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public NotificationBuilder setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    /**
     * The activity a tap on the notification opens, by class name ("" for none).
     */
    public NotificationBuilder setClassName(String className) {
        this.className = className;
        return this;
    }

    public NotificationBuilder setTargetActivity(Class<?> activity) {
        return setClassName(activity.getName());
    }

    public NotificationBuilder setShowLargeIcon(boolean showLargeIcon) {
        this.showLargeIcon = showLargeIcon;
        return this;
    }

    public NotificationBuilder setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public NotificationBuilder setShowBigText(boolean showBigText) {
        this.showBigText = showBigText;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The channel's importance, a NotificationManager.IMPORTANCE_* value.
     */
    public NotificationBuilder setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public void schedule() {
        // apply() updates the in-memory preferences at once and writes to disk later. interval,
        // hour, minute and autoCancel are saved here but not put on the intent. importance is
        // neither saved nor sent; it only shapes the channel.
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("title", title)
                .putString("message", message)
                .putInt("interval", interval)
                .putInt("hour", hour)
                .putInt("minute", minute)
                .putString("ClassName", className)
                .putBoolean("isShowLargeIcon", showLargeIcon)
                .putInt("largeIcon", largeIcon)
                .putBoolean("isShowBigText", showBigText)
                .putInt("icon", icon)
                .putBoolean("autoCancel", autoCancel)
                .putBoolean("isSetNotification", true)
                .apply();

        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Daily notification", importance);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        Intent job = new Intent(context, NotificationJobService.class)
                .putExtra(JobService.EXTRA_TAG, JOB_TAG)
                .putExtra("icon", icon)
                .putExtra("title", title)
                .putExtra("message", message)
                .putExtra("ClassName", className)
                .putExtra("isShowLargeIcon", showLargeIcon)
                .putExtra("largeIcon", largeIcon)
                .putExtra("isShowBigText", showBigText);
        // FLAG_UPDATE_CURRENT makes a repeated schedule() replace the extras of the existing
        // PendingIntent rather than keep the old ones. FLAG_IMMUTABLE exists only from API 23,
        // hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 101 and the same service component identify this PendingIntent.
        // AlarmManager replaces an earlier alarm set with an equal PendingIntent, so calling
        // schedule() again leaves one alarm, not two.
        PendingIntent pending = PendingIntent.getService(context, 101, job, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = nextRun(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setAndAllowWhileIdle can fire while the device is idling in Doze. Neither this call
            // nor set() promises an exact delivery time.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, pending);
        }
    }

    /**
     * Today at hour:minute, or that time interval days later when it is not after now.
     */
    long nextRun(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Keeps the date of now and replaces only the time of day; seconds and milliseconds are
        // zeroed so the alarm lands on the minute.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time is moved forward when it is equal to or before now. Example: now 11:30, hour
        // 10, minute 0, interval 3 gives today 10:00, which is past, so the result is 10:00 three
        // days later. At now 09:00 the result is today 10:00.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, Math.max(1, interval));
        }
        return calendar.getTimeInMillis();
    }

    public static final class Companion {
        /**
         * Each call returns a new builder holding the default values, so settings from an earlier
         * builder are not carried over.
         */
        public NotificationBuilder with(Context context) {
            return new NotificationBuilder(context);
        }

        public String getChannelId() {
            return CHANNEL_ID;
        }
    }
}
