/*
 * Schedules a notification through NotificationBuilder for hour 17, minute 0, with the app name as
 * title and SplashActivity as the tap target, and turns a Base64 string resource into text. Any
 * exception while building or scheduling is only logged, so a caller cannot tell whether
 * scheduling happened.
 */
package app.resources.ids;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.activity.SplashActivity;

import app.notification.NotificationBuilder;

import java.nio.charset.Charset;

public final class NotificationHelper {

    public static final void showDailyNotification(Context context) {
        try {
           NotificationBuilder.Companion.with(context).setMinute(0).setHour(17).setImportance(NotificationManager.IMPORTANCE_MAX).setAutoCancel(true)
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage("Increase your work productivity by using Clock, Timer & Stopwatch")
                    .setTargetActivity(SplashActivity.class).schedule();

        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }
    public static final String decodeBase64(String encoded) {
        // Decoding runs outside the try, so malformed Base64 throws to the caller; only the step
        // from bytes to text falls back to an empty string.
        byte[] data = Base64.decode(encoded, Base64.DEFAULT);

        try {
            return new String(data, Charset.forName("UTF-8"));
        } catch (Throwable e) {
            return "";
        }
    }

    public static final String getUpdateBaseUrl(Context context) {
        String encodedUrl = context.getString(R.string.base_url_update);
         return decodeBase64(encodedUrl);


    }
}
