package app.common.android.base.kit.resources.main.exit;

import android.app.Activity;

public final class AppExit {

    /**
     * Closes the app: finishes every activity of the task and removes the task from the recent
     * apps.
     */
    public static void close(Activity activity) {
        activity.finishAndRemoveTask();
    }
}
