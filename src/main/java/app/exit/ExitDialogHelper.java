/*
 * Chooses which exit dialog to show: a rate-or-feedback choice for users who qualify, otherwise
 * the plain exit prompt, with preferences read fresh on each call.
 */
package app.exit;

import android.content.Context;
import android.util.Log;

import app.exit.device.DeviceFeedback;

public final class ExitDialogHelper {
    public static final void showExitDialog(Context context) {
        ExitPreferences prefs = new ExitPreferences(context);
        // All three must hold: not rated, at least 5 launches, and not opted out; on the fourth
        // launch the user still gets the plain exit prompt.
        if ((!prefs.isRated() && prefs.getLaunchCount() >= 5) && !prefs.isNeverAskAgain()) {
            ExitDialogs.showChoiceDialog(context, new ExitChoiceListener() {
                @Override
                public void onChoice(int choice) {
                    // Any value other than 1 or 0 does nothing.
                    if (choice == 1) {
                        ExitDialogs.rateApp(context);
                    } else if (choice == 0) {
                        DeviceFeedback.sendFeedback(context);
                    }

                }
            });
        } else {
            Log.e("TAG", "displayExitDialog: yes" );
            ExitDialogs.showExitPrompt(context);
        }

    }
}
