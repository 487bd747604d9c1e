/*
 * Converts dp to whole pixels, caching the display density from the first context used.
 */
package app.util.units;

import android.content.Context;

public class DensityUtil {

    public static float density;

    public static int dpToPx(float dp, Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Truncates toward zero: 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) (dp * density);
    }
}
