/*
 * Looks up one DisplaySettings row by the long extra "CHRONO_ID" of an Intent. The lookup runs on
 * a new thread, and the caller blocks until that thread ends. The result comes back through the
 * public static field cachedChronograph, and calls queue up on the class lock.
 */
package app.database.dao;

import android.content.Context;
import android.content.Intent;

import app.media.util.Logger;

import app.model.DisplaySettings;

public class AlarmIntentFactory {

    public static DisplaySettings cachedChronograph = null;

    public static DisplaySettings loadChronographFromIntent(Intent intent, final Context context) {
        synchronized (AlarmIntentFactory.class) {
            // Cleared first so that a failed lookup returns null rather than the result of an
            // earlier call.
            cachedChronograph = null;

            final Thread thread = new Thread(new Runnable() {
                public void run() {
                    //this instructions are executed in a second thread.
                    try {
                        cachedChronograph = DatabaseManager.getInstance(context).getDatabase().chronographDao().getById(
                                intent.getExtras().getLong("CHRONO_ID"));
                    } catch (Throwable th) {
                        // Any failure is caught here, including a missing extras bundle, so the
                        // method returns null.
                        th.printStackTrace();
                    }
                }
            });
            thread.start();

            try {
                // join makes the call synchronous, so the calling thread waits on the database
                // work.
                thread.join();
            } catch (InterruptedException e) {
                Logger.error("DbHelper", Logger.getStackTrace(e));
            }

            return cachedChronograph;
        }
    }
}
