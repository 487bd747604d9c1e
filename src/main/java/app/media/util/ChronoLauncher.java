package app.media.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.smart.multi.floating.clock.timer.stopwatch.ChronographService;

/**
 * Starts ChronographService and hands it one command.
 */
public class ChronoLauncher {

    /**
     * The service is started only when it is not running, as each start registers its command
     * receiver and takes a wake lock again. The command is sent 500 ms later, once the receiver
     * of a fresh start is registered.
     */
    public static void start(Context context, final int action, final long chronoId,
                             final boolean delete, final boolean view) {
        final Context appContext = context.getApplicationContext();
        if (!isServiceRunning(appContext)) {
            appContext.startService(new Intent(appContext, ChronographService.class));
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.smart.multi.floating.example.floatingstopwatch.floatingtimer.action");
                intent.setPackage(appContext.getPackageName());
                intent.putExtra("CHRONO_ID", chronoId);
                intent.putExtra("SERVICE_ACTION", action);
                intent.putExtra("SERVICE_ACTION_DELETE", delete);
                intent.putExtra("SERVICE_ACTION_VIEW", view);
                appContext.sendBroadcast(intent);
            }
        }, 500);
    }

    // getRunningServices still lists the caller's own services.
    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (ChronographService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
