package app.config.shared.flags;

/**
 * Build-wide switches.
 */
public final class AppConfig {
    /**
     * Whether interstitial ads may be requested and shown at all.
     */
    public static boolean adsEnabled = true;
}
