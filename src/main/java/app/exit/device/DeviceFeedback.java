/*
 * Builds a feedback mail. sendFeedback writes one "NAME: value" line for each Device constant,
 * with describe producing each value, then opens a mailto intent addressed to the app's my_email
 * string, with the app name in the subject. When no app can handle the intent, a short toast is
 * shown and nothing else happens.
 */
package app.exit.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.rateandfeedback.library_feedback.Device;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Opens a mail to the developer with the facts of this device, one line for each Device value.
 */
public final class DeviceFeedback {

    public static void sendFeedback(Context context) {
        // The body starts with two empty lines and a dashed separator, so the device lines sit
        // below the place where the user types.
        StringBuilder body = new StringBuilder("\n\n-----\n");
        for (Device device : Device.values()) {
            body.append(device.name()).append(": ").append(describe(context, device)).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.my_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // A context that is not an Activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity fails from such a context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    static String describe(Context context, Device device) {
        switch (device) {
            case DEVICE_TYPE:
                return Build.MANUFACTURER + " " + Build.MODEL;
            case DEVICE_VERSION:
                return Build.VERSION.RELEASE;
            case DEVICE_SYSTEM_VERSION:
                return String.valueOf(Build.VERSION.SDK_INT);
            case DEVICE_LANGUAGE:
                return Locale.getDefault().toString();
            case DEVICE_TIME_ZONE:
                return TimeZone.getDefault().getID();
            // Every constant not matched above reports memory: DEVICE_TOTAL_MEMORY gives totalMem,
            // and any other constant gives the memory currently available.
            default:
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                long bytes = device == Device.DEVICE_TOTAL_MEMORY ? memoryInfo.totalMem : memoryInfo.availMem;
                // Whole mebibytes, rounded down: 3,221,225,472 bytes gives "3072 MB", and anything
                // under 1,048,576 bytes gives "0 MB".
                return (bytes / (1024 * 1024)) + " MB";
        }
    }
}
