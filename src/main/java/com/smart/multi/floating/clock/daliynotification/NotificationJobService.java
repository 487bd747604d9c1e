/*
 * Posts a notification built from the job's extras, then schedules the next one from settings
 * saved in the "data" SharedPreferences. The extras give the icons, title, message and display
 * options, and may give an activity class name that becomes the tap action. After posting, the
 * service clears the "isSetNotification" flag in the same preferences. It then hands the saved
 * title, message, interval, time of day, class name and icon options to NotificationBuilder and
 * calls schedule. So each run of the job both shows one notification and queues the following one.
 */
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

public final class NotificationJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        Logger.log(this, "onStartJob " + job.getExtras() + " " + job.getTag() + " = " + job.getService());

        // With no extras, nothing is posted or rescheduled. Either way all work is done here, so
        // the job returns false and ends at once.
        if (job.getExtras() != null) {
            Bundle extras = job.getExtras();

            PendingIntent pResult = null;

            // The class name is optional; if it is missing or empty, no tap action is attached.
            if (extras.getString("ClassName") != null && !extras.getString("ClassName").equals("")) {
                try {
                    String className = extras.getString("ClassName");
                    // An unknown class name throws here and is caught below, so pResult stays null
                    // and the notification is still posted, just without a content intent.
                    Class<?> cls = Class.forName(className);
                    Intent resultIntent = new Intent(this, cls);

                    // NEW_TASK is needed to start an activity from a service context, and
                    // CLEAR_TASK drops any existing task so the tap opens a fresh stack.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    pResult = PendingIntent.getActivity(
                            this, 0, resultIntent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationBuilder.Companion.getChannelId());

            // Bundle.getInt returns 0 when the key is missing, so the sender is expected to always
            // supply a valid drawable id here.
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

            // The large icon is decoded from the resource id only when asked for, which avoids
            // decoding a bitmap on every run.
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
            // The fixed id 101 means a new daily notification replaces the previous one rather
            // than stacking beside it.
            mNotificationManager.notify(101, builder.build());

            SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putBoolean("isSetNotification", false);
            mEditor.apply();

            // Schedule the next notification from the saved settings
            NotificationBuilder nextNotification = NotificationBuilder.Companion.with(getApplicationContext());
            // These defaults only apply when nothing was saved; for example, with no saved time
            // the next notification is set for 10:00, and with no saved interval it uses 1.
            String title = mSharedPreferences.getString("title", "Notification");
            nextNotification.setTitle(title);
            String message = mSharedPreferences.getString("message", "Notification Test");
            nextNotification.setMessage(message);

            int interval = mSharedPreferences.getInt("interval", 1);
            nextNotification.setInterval(interval);

            int hour = mSharedPreferences.getInt("hour", 10);
            nextNotification.setHour(hour);

            int minute = mSharedPreferences.getInt("minute", 0);
            nextNotification.setMinute(minute);

            // An empty saved class name carries through, so the next notification also gets no tap
            // action.
            String className = mSharedPreferences.getString("ClassName", "");
            nextNotification.setClassName(className);

            boolean isShowLargeIcon = mSharedPreferences.getBoolean("isShowLargeIcon", false);
            nextNotification.setShowLargeIcon(isShowLargeIcon);

            int largeIcon = mSharedPreferences.getInt("largeIcon", NotificationConstants.bell);
            nextNotification.setLargeIcon(largeIcon);

            boolean isShowBigText = mSharedPreferences.getBoolean("isShowBigText", false);
            nextNotification.setShowBigText(isShowBigText);

            int smallIcon = mSharedPreferences.getInt("icon", NotificationConstants.bell);
            nextNotification.setIcon(smallIcon);

            nextNotification.schedule();
        }

        // Returning false tells the dispatcher that no work is still running on another thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false asks the dispatcher not to retry the job if it is stopped.
        return false;
    }
}
