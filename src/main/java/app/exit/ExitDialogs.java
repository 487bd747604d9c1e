package app.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.smart.multi.floating.clock.timer.stopwatch.R;

/**
 * The dialogs shown when the user leaves the main screen.
 */
public final class ExitDialogs {

    /**
     * Asks once per launch for a rating (choice 1) or feedback (choice 0); "Never" stops the
     * question for good. Once it was shown since the last launch, the plain exit prompt shows.
     */
    public static void showChoiceDialog(final Context context, final ExitChoiceListener listener) {
        final ExitPreferences prefs = new ExitPreferences(context);
        if (prefs.getShown()) {
            showExitPrompt(context);
            return;
        }
        prefs.setShown(true);
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("Do you enjoy " + context.getString(R.string.app_name)
                        + "? Please rate it, or tell us what to improve.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChoice(1);
                    }
                })
                .setNegativeButton("Feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChoice(0);
                    }
                })
                .setNeutralButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.setNeverAskAgain(true);
                    }
                })
                .show();
    }

    /**
     * Opens the app's store page (the web page when no store app is installed) and marks the app
     * as rated.
     */
    public static void rateApp(Context context) {
        new ExitPreferences(context).setRated(true);
        String packageName = context.getPackageName();
        try {
            context.startActivity(storeIntent(context, "market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(storeIntent(context, "https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    /**
     * Asks whether to exit; "Yes" finishes the screen.
     */
    public static void showExitPrompt(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("Do you want to exit?")
                .setPositiveButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_no), null)
                .show();
    }

    private static Intent storeIntent(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
