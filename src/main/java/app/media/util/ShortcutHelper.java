/*
 * Disables a launcher shortcut by id on Android 7.1 and later. On older versions, or when the call
 * throws, it logs instead of failing.
 */
package app.media.util;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.util.Log;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {

    public String TAG = "ShortcutHelper";

    public void removeShortcut(Context context, String shortcutCode) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                List<String> idList = new ArrayList<>();
                idList.add(shortcutCode);
                ShortcutManager shortcutManager =
                        (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                // Disabling instead of removing means a pinned copy stays on the home screen but
                // shows the shortcode_deleted message when tapped.
                shortcutManager.disableShortcuts(idList,
                        context.getResources().getString(R.string.shortcode_deleted));
            } else {
                Log.e(TAG, "Can't delete Shortcut");
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

}
