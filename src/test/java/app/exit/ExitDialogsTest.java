/*
 * Drives MainActivity's back press under Robolectric and checks which AlertDialog it raises: the
 * plain exit prompt or the rate/feedback choice. The choice depends on the launch count and on the
 * shown, never-ask and rated flags kept in ExitPreferences. launches() stands in for the splash's
 * per-launch bookkeeping, and back() returns the newest dialog. press() clicks a button and then
 * drains the main looper, so the click's work is done before the asserts. Each test starts from a
 * fresh activity and fresh preferences.
 */
package app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.smart.multi.floating.clock.timer.stopwatch.activity.MainActivity;

import app.database.dao.DatabaseManager;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back on the chrono list: the rating/feedback choice or the exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogsTest {

    static final String EXIT = "Do you want to exit?";
    MainActivity main;
    ExitPreferences prefs;

    @Before
    public void setUp() {
        // Clears the static database singleton so this test's activity opens its own rather than
        // one kept from an earlier test.
        DatabaseManager.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = new ExitPreferences(main);
    }

    /** Launches the app n times, as the splash counts them (each launch clears "shown"). */
    void launches(int n) {
        // Each round clears the shown flag before counting, so after launches(5) the count is 5
        // and the choice may appear in the current launch.
        for (int i = 0; i < n; i++) {
            prefs.setShown(false);
            prefs.incrementLaunchCount();
        }
    }

    AlertDialog back() {
        main.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Running the queued main-looper work lets the click's follow-up, such as starting an
        // activity or saving a flag, finish before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choiceComesFromTheFifthLaunchOnceALaunchUnlessRatedOrOptedOut() {
        launches(4);
        assertEquals(EXIT, message(back()));
        launches(1);
        AlertDialog choice = back();
        assertTrue(message(choice).contains("rate"));
        press(choice, AlertDialog.BUTTON_NEUTRAL); // "Never"
        assertTrue(prefs.isNeverAskAgain());
        launches(1);
        assertEquals(EXIT, message(back()));
        // The exit prompt at the previous back press did not use up this launch, so lifting the
        // opt-out brings the choice back once.
        prefs.setNeverAskAgain(false);
        assertTrue(message(back()).contains("rate"));
        assertEquals(EXIT, message(back())); // asked already in this launch
        launches(1);
        prefs.setRated(true);
        assertEquals(EXIT, message(back()));
    }

    @Test
    public void rateOpensTheStorePageAndMarksTheAppRated() {
        launches(5);
        press(back(), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(prefs.isRated());
        assertFalse(main.isFinishing());
    }

    @Test
    public void feedbackMailsTheDeviceFacts() {
        launches(5);
        press(back(), AlertDialog.BUTTON_NEGATIVE);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("DEVICE_TIME_ZONE: " + TimeZone.getDefault().getID() + "\n"));
        // (?s) lets .* cross newlines. The body must end with the free-memory line, with the
        // total-memory line before it, both in whole megabytes.
        assertTrue(body, body.matches("(?s).*DEVICE_TOTAL_MEMORY: \\d+ MB\n.*DEVICE_FREE_MEMORY: \\d+ MB\n"));
        assertFalse(prefs.isRated());
    }
}
