/*
 * Keeps the CPU running with a partial wake lock. On Android 6.0 and later, if the app is not
 * already exempt from battery optimizations, it first asks the user to exempt it.
 */
package app.media.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class WakeLockUtil {

    public static PowerManager.WakeLock acquireWakeLock(Context context, String packageName) {
        final int wakeLockFlag = PowerManager.PARTIAL_WAKE_LOCK;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !powerManager.isIgnoringBatteryOptimizations(packageName)) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // NEW_TASK lets the settings screen start from a context that is not an activity, such
            // as a service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        }
        // The lock is acquired right away, without waiting for the user's answer and without a
        // timeout, so it stays held until releaseWakeLock is called with it.
        PowerManager.WakeLock ret = powerManager.newWakeLock(wakeLockFlag,
                "FloatingTimer" + "::ChronoWakelockTag");
        ret.acquire();
        return ret;
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        wakeLock.release();
    }

}
