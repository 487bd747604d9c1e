/*
 * Opens the error screen with an "error" extra and checks that it shows that text. Send starts a
 * mail intent for a result, with the app name in the subject and the error as the body. The screen
 * closes once that mail activity returns, or at once on cancel. Each test builds the screen
 * through open(), either from the started app or from the bare application context.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.StartAppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The error screen: shows the "error" extra, mails it, or closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExceptionActivityTest {

    static ExceptionActivity open(Context from) {
        // The same text must come back both on screen and as the mail body.
        Intent intent = new Intent(from, ExceptionActivity.class).putExtra("error", "java.lang.IllegalStateException: boom");
        return Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheErrorAndSendMailsItThenCloses() throws Exception {
        ExceptionActivity screen = open(StartAppTest.start());
        assertEquals("java.lang.IllegalStateException: boom",
                ((TextView) screen.findViewById(R.id.exception_text)).getText().toString());

        screen.findViewById(R.id.btn_send).performClick();
        // The mail is started for a result, so the screen stays open until that result arrives.
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SENDTO, sent.intent.getAction());
        assertEquals("mailto:feedback@example.com", sent.intent.getDataString());
        assertEquals(screen.getString(R.string.app_name) + " - An error occurred",
                sent.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("java.lang.IllegalStateException: boom", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(screen.isFinishing());

        // A cancelled result with no data is enough to close the screen.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelCloses() {
        ExceptionActivity screen = open(RuntimeEnvironment.getApplication());
        screen.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
