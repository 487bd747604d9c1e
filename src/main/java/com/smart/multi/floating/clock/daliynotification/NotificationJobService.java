package com.smart.multi.floating.clock.daliynotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import app.notification.NotificationBuilder;

/**
 * Runs when a scheduled job fires. It posts one notification built from the job's extras, then
 * schedules the next one from the saved preferences.
 */
public final class NotificationJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        Logger.log(this, "onStartJob " + job.getExtras() + " " + job.getTag() + " = " + job.getService());

        // With no extras, nothing is posted or rescheduled. Either way all work is done here, so
        // the job returns false and ends at once.
        if (job.getExtras() != null) {
            Bundle extras = job.getExtras();

            PendingIntent pResult = null;

            // If "ClassName" is absent or empty, pResult stays null and the notification gets no
            // tap action. A name that cannot be loaded is caught and printed, with the same
            // result.
            if (extras.getString("ClassName") != null && !extras.getString("ClassName").equals("")) {
                try {
                    String className = extras.getString("ClassName");
                    Class<?> cls = Class.forName(className);
                    Intent resultIntent = new Intent(this, cls);

                    // NEW_TASK is needed to start an activity from a service context. With
                    // CLEAR_TASK, any existing task for that activity is replaced rather than
                    // reused.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    pResult = PendingIntent.getActivity(
                            this, 0, resultIntent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NotificationBuilder.Companion companion = NotificationBuilder.Companion;
            String Channel_ID = companion.getChannelId();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Channel_ID);

            builder.setSmallIcon(extras.getInt("icon"));
            builder.setContentTitle(extras.getString("title"));
            builder.setContentText(extras.getString("message"));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setAutoCancel(true);
            if (extras.getBoolean("isShowBigText")) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(extras.getString("message"));
                builder.setStyle(bigTextStyle);
            }

            if (extras.getBoolean("isShowLargeIcon")) {
                Context context = getApplicationContext();
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        extras.getInt("largeIcon"));
                builder.setLargeIcon(icon);
            }
            if (pResult != null) {
                builder.setContentIntent(pResult);
            }
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(this);
            mNotificationManager.notify(101, builder.build());

            SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            // The "isSetNotification" flag is cleared before rescheduling. apply() writes in the
            // background, so the method does not wait for the write.
            mEditor.putBoolean("isSetNotification", false);
            mEditor.apply();

            // Schedule the next notification from the saved settings
            Context context5 = getApplicationContext();
            NotificationBuilder builder1 = companion.with(context5);
            // Each missing key falls back to a default. With nothing saved, the next run is at
            // hour 10, minute 0, interval 1, using the bell icon.
            String title = mSharedPreferences.getString("title", "Notification");
            NotificationBuilder builder2 = builder1.setTitle(title);
            String message = mSharedPreferences.getString("message", "Notification Test");
            NotificationBuilder builder3 = builder2.setMessage(message);

            int interval = mSharedPreferences.getInt("interval", 1);
            NotificationBuilder builder4 = builder3.setInterval(interval);

            int hour = mSharedPreferences.getInt("hour", 10);
            NotificationBuilder builder5 = builder4.setHour(hour);

            int minute = mSharedPreferences.getInt("minute", 0);
            NotificationBuilder builder6 = builder5.setMinute(minute);

            String className = mSharedPreferences.getString("ClassName", "");
            NotificationBuilder builder7 = builder6.setClassName(className);

            boolean isShowLargeIcon = mSharedPreferences.getBoolean("isShowLargeIcon", false);
            NotificationBuilder builder8 = builder7.setShowLargeIcon(isShowLargeIcon);

            int largeIcon = mSharedPreferences.getInt("largeIcon", NotificationConstants.bell);
            NotificationBuilder builder9 = builder8.setLargeIcon(largeIcon);

            boolean isShowBigText = mSharedPreferences.getBoolean("isShowBigText", false);
            NotificationBuilder builder10 = builder9.setShowBigText(isShowBigText);

            int smallIcon = mSharedPreferences.getInt("icon", NotificationConstants.bell);
            NotificationBuilder builder11 = builder10.setIcon(smallIcon);

            builder11.schedule();
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false means the job is not retried if it is stopped early.
        return false;
    }
}
