/*
 * Classifies each tap as single or double by its gap from the previous tap, then calls the
 * matching callback.
 */
package app.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    public abstract void onDoubleClick(View view);

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) < 300) {
            // Double click detected
            onDoubleClick(v);
        } else {
            // Single click detected
            onSingleClick(v);
        }
        // This is updated on both branches, so taps 200 ms apart give single, double, double.
        lastClickTime = clickTime;
    }
}
