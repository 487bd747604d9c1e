package app.state;

/**
 * Whether the app's process is in the foreground; AppController writes it from the process
 * lifecycle.
 */
public final class AppState {
    public static boolean isInForeground;
}
