/*
 * Follows the daily reminder end to end. Launching SplashActivity schedules an AlarmManager alarm
 * at 17:00. The alarm's saved intent is fed to NotificationJobService, which posts notification
 * 101 and schedules the following alarm. Nothing fires the alarm during the test, so the test
 * cancels it and starts the service with that intent itself. A second test checks
 * NotificationBuilder.nextRun on its own.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.smart.multi.floating.clock.daliynotification.NotificationJobService;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.activity.SplashActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily reminder: scheduled by the splash, posted by NotificationJobService, then again. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    /**
     * Moves from by days in the default time zone, then sets the given hour and minute with zero
     * seconds and millis; at(t, 1, 17, 0) is 17:00:00.000 on the day after t.
     */
    private static long at(long from, int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void splashSchedulesFivePmAndTheJobPostsItAndSchedulesTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long now = System.currentTimeMillis();
        // Before 17:00 the trigger is today's 17:00; at or after it, as at 18:30, it is tomorrow's
        // 17:00.
        assertEquals(at(now, now < at(now, 0, 17, 0) ? 0 : 1, 17, 0), alarm.getTriggerAtMs());

        // the alarm goes off: it is gone, and it starts the job service with its intent
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertNull(alarms.getNextScheduledAlarm());
        Intent job = shadowOf(alarm.operation).getSavedIntent();
        // Starting the service with the alarm's own intent stands in for the alarm going off;
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(NotificationJobService.class, job).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101);
        assertNotNull(posted);
        assertEquals(context.getString(R.string.app_name), posted.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals(NotificationBuilder.CHANNEL_ID, posted.getChannelId());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // the next one, from the saved settings
        assertEquals(alarm.getTriggerAtMs(), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void nextRunIsTodayBeforeTheTimeElseIntervalDaysLater() {
        NotificationBuilder builder = NotificationBuilder.Companion.with(RuntimeEnvironment.getApplication()).setHour(17).setMinute(0);
        long fivePm = at(System.currentTimeMillis(), 0, 17, 0);
        // A run one minute before 17:00 lands today. Exactly 17:00 counts as past, so it moves a
        // day. With an interval of 3, one minute after moves three days.
        assertEquals(fivePm, builder.nextRun(fivePm - 60_000));
        assertEquals(at(fivePm, 1, 17, 0), builder.nextRun(fivePm));
        assertEquals(at(fivePm, 3, 17, 0), builder.setInterval(3).nextRun(fivePm + 60_000));
    }
}
