package app.media.util;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's screens that a floating chrono changed (action 1 shown, 3 closed).
 */
public class ChronoBroadcast {

    public static void sendAction(Context context, long chronoId, int action) {
        Intent intent = new Intent("timer.example.floatingtimer.update");
        intent.setPackage(context.getPackageName());
        intent.putExtra("CHRONO_ID", chronoId);
        intent.putExtra("SERVICE_ACTION", action);
        context.sendBroadcast(intent);
    }
}
