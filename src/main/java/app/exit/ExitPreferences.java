package app.exit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The exit and rating state, kept in the private preferences file "exit_prefs": whether the app
 * was rated, how often it was launched, whether the user asked never to be asked again, and
 * whether the rating dialog was already shown since the last launch.
 */
public final class ExitPreferences {
    private final SharedPreferences prefs;

    public ExitPreferences(Context context) {
        this.prefs = context.getSharedPreferences("exit_prefs", Context.MODE_PRIVATE);
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean("rated", rated).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void incrementLaunchCount() {
        prefs.edit().putInt("launch_count", getLaunchCount() + 1).apply();
    }

    public boolean isNeverAskAgain() {
        return prefs.getBoolean("never_ask_again", false);
    }

    public void setNeverAskAgain(boolean neverAskAgain) {
        prefs.edit().putBoolean("never_ask_again", neverAskAgain).apply();
    }

    public boolean getShown() {
        return prefs.getBoolean("shown", false);
    }

    public void setShown(boolean shown) {
        prefs.edit().putBoolean("shown", shown).apply();
    }
}
