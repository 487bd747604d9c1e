package app.media.core.base.common.feature.module.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Keeps a view redrawn while it is attached to a window.
 */
public class ViewUpdater {

    public static final long INTERVAL_MILLIS = 100;

    /**
     * Calls view.invalidate() every 100 ms on the handler from attach to detach, so the view's
     * own invalidate() decides whether it is drawn (ChronographLayout drops it while disabled).
     */
    public static void register(Context context, final Handler handler, final View view) {
        final Runnable redraw = new Runnable() {
            @Override
            public void run() {
                view.invalidate();
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(redraw);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(redraw);
            }
        });
    }
}
