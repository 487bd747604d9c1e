package app.ads;

public final class AdLogTag {
    /**
     * Built once when the class loads from the simple class name, e.g. "Admob_InterstitialManager".
     */
    public static final String TAG = "Admob_" + InterstitialManager.class.getSimpleName();

    public static final String getTag() {
        return TAG;
    }
}
