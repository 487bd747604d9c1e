/*
 * Supplies EraserView's simple class name as a log tag, computed once when this class loads.
 */
package app.ui.tag;

import com.smart.multi.floating.clock.jdrodi.widgets.EraserView;

public final class EraserTag {
    public static final String TAG;

    public static final String getTag() {
        return TAG;
    }

    static {
        TAG = EraserView.class.getSimpleName();
    }
}
