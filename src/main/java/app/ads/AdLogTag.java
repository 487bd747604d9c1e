package app.ads;

public final class AdLogTag {
    /**
     * Built once when the class loads from the simple class name, e.g. "Admob_AdHelper".
     */
    public static final String TAG = "Admob_" + AdHelper.class.getSimpleName();

    public static final String getTag() {
        return TAG;
    }
}
