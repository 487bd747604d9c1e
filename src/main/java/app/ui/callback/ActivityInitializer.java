package app.ui.callback;

import android.app.Activity;

public final class ActivityInitializer {

    /**
     * Binds the activity the same way the base activity binds its context.
     */
    public static void initialize(Activity activity) {
        new ContextBinder(activity);
    }
}
