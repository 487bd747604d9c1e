/*
 * Builds, shows and returns a non-cancellable AlertDialog whose buttons call into the given
 * Callback. When fontPath is given, it then applies that asset font to the title, the message and
 * both buttons.
 */
package app.ui.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's two-button message dialog. The positive button calls Callback.onSecond and the
 * negative one Callback.onFirst; with no negative text only the positive button shows.
 */
public final class AlertDialogs {

    public static AlertDialog showDialog(Context context, String title, String message, String positive,
                                         String negative, String fontPath, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSecond();
                    }
                });
        // A null negative text leaves out the second button, so this dialog never calls onFirst.
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onFirst();
                }
            });
        }
        // The font is set after show() because the dialog's views can only be found once it has
        // been shown.
        AlertDialog dialog = builder.show();
        if (fontPath != null) {
            // createFromAsset throws when the asset path cannot be loaded.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            int[] ids = {androidx.appcompat.R.id.alertTitle, android.R.id.message, android.R.id.button1, android.R.id.button2};
            for (int id : ids) {
                TextView view = dialog.findViewById(id);
                // Skips any id that does not resolve to a view in this dialog's layout.
                if (view != null) {
                    view.setTypeface(typeface);
                }
            }
        }
        return dialog;
    }
}
