/*
 * Drives SplashActivity under Robolectric through each launch path: an update check answered by a
 * local Python server, billing setup through the BillingClient test hook, the timed hand-off to
 * MainActivity, and process foreground tracking. Statics outlive a single test, so setUp clears
 * the helper instance, the purchase lists and the test purchase, and tearDown restores the ads
 * flag and stops the server. startSplash pumps the main looper until either the update dialog or
 * the billing helper appears. after() then moves the paused clock forward to see which activity
 * has started by a given time.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.inapp.InAppConstantsKt;
import com.smart.multi.floating.clock.timer.stopwatch.inapp.InAppPurchaseHelper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.shared.flags.AppConfig;
import app.state.AppState;
import io.github.inflationx.calligraphy3.TypefaceUtils;

/** The splash: update check against stubs/update-server, billing setup, the way on, process state. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Product id that billing setup must register as the first purchase alert.
     */
    private static final String SKU = "com.floating.stopwatch.adsremove";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Python server started by startServer; it stays null in tests that never start one, so
     * tearDown only stops a server that exists.
     */
    private Process server;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the process-lifecycle initializer so ProcessLifecycleOwner is ready for the
        // activity and for the foreground test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                context.getPackageName() + ".lifecycle-process");
        // startSplash treats this field becoming non-null as the sign that billing was set up, so
        // it must start out null.
        InAppPurchaseHelper.instance = null;
        InAppConstantsKt.getPurchaseAlerts().clear();
        InAppConstantsKt.getPurchases().clear();
        BillingClient.setTestPurchase(null);
    }

    @After
    public void tearDown() throws Exception {
        // The ads flag is static; restoring it keeps the ads-off test from changing the tests that
        // run after it.
        AppConfig.adsEnabled = true;
        BillingClient.setTestPurchase(null);
        if (server != null) {
            server.destroy();
            // Waiting for exit frees port 8765 before the next test starts its own server or
            // relies on nothing listening there.
            server.waitFor();
        }
    }

    /** Starts the update-check stand-in on 127.0.0.1:8765 with this latest version of the app. */
    private void startServer(String latestVersion) throws Exception {
        File settings = tmp.newFile();
        // Writes a JSON map from package name to versionCode, for example {"<package>":
        // {"versionCode": 1.4}}; the version goes in unquoted, so it must be a numeric literal.
        Files.write(settings.toPath(), ("{\"" + context.getPackageName() + "\": {\"versionCode\": "
                + latestVersion + "}}").getBytes("UTF-8"));
        server = new ProcessBuilder("python3", "stubs/update-server/update_server.py", "8765", settings.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Tries to connect up to 200 times with 25 ms between tries, about 5 s in all, and returns
        // as soon as the port accepts.
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (IOException e) {
                Thread.sleep(25);
            }
        }
        fail("update server did not start");
    }

    /** Runs the main looper, clock held, until the update check has answered (dialog or billing). */
    private SplashActivity startSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The update answer arrives off the main thread, so real sleeps alternate with looper
        // idles; after 400 rounds (about 10 s) the loop gives up and leaves the assertions to
        // fail.
        for (int i = 0; i < 400 && InAppPurchaseHelper.instance == null && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs callbacks posted by the last answer, such as the billing setup result
        // that the client posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static Intent after(SplashActivity splash, long millis) {
        // Advances the main looper's clock, so calls add up: 4900 ms and then 200 ms reaches 5100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(splash).getNextStartedActivity();
    }

    private void assertBillingSetUpThenMain(SplashActivity splash) {
        assertNull("no update dialog", ShadowDialog.getLatestDialog());
        assertEquals(SKU, InAppConstantsKt.getPurchaseAlerts().get(0).getProductId());
        // No start at 4900 ms but MainActivity by 5100 ms puts the hand-off close to the
        // five-second mark.
        assertNull(after(splash, 4900));
        assertEquals(MainActivity.class.getName(), after(splash, 200).getComponent().getClassName());
    }

    @Test
    public void updateNeededShowsTheDialogWhoseButtonsCloseTheApp() throws Exception {
        startServer("1.4");
        // Repeats the whole flow once per button; ShadowDialog.reset at the end clears the latest
        // dialog, so the next round's wait does not stop on the old one.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            SplashActivity splash = startSplash();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull("update dialog", dialog);
            assertEquals(context.getString(R.string.update_message),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals(context.getString(button == AlertDialog.BUTTON_POSITIVE ? R.string.update_positive
                    : R.string.update_negative), dialog.getButton(button).getText().toString());
            assertNull("no billing before the answer is 'no update'", InAppPurchaseHelper.instance);
            // A pause and resume while the dialog is showing must not start the timed hand-off.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash);
            assertNull("only the dialog moves on", after(splash, 5100));
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());
            ShadowDialog.reset();
        }
    }

    @Test
    public void noUpdateSetsUpBillingAndOpensMainAfterFiveSeconds() throws Exception {
        startServer("1.3"); // the app sends 1.3: equal is no update
        assertBillingSetUpThenMain(startSplash());
    }

    @Test
    public void aFailedCheckGoesOnLikeNoUpdate() throws Exception {
        assertBillingSetUpThenMain(startSplash()); // nothing listens on 8765
    }

    @Test
    public void offlineMovesOnAfterOneSecondWithNoAdLoaded() throws Exception {
        goOffline();
        SplashActivity splash = startSplash();
        assertFalse(splash.getInterstitialAd().isLoaded());
        // Nothing at 900 ms and MainActivity by 1100 ms brackets the one-second offline delay.
        assertNull(after(splash, 900));
        assertEquals(MainActivity.class.getName(), after(splash, 200).getComponent().getClassName());
        assertTrue(InAppConstantsKt.getPurchases().isEmpty()); // the store answers unpaid
    }

    @Test
    public void withAdsOffLeavingAndComingBackStillMovesOn() throws Exception {
        AppConfig.adsEnabled = false;
        goOffline();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaving and returning before the delay runs out must still end with MainActivity started
        // by 5100 ms.
        splash.pause().resume();
        assertEquals(MainActivity.class.getName(), after(splash.get(), 5100).getComponent().getClassName());
    }

    @Test
    public void billingSetupLoadsAPurchaseTheTestMade() throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"t1\"}", "s");
        BillingClient.setTestPurchase(purchase);
        goOffline();
        startSplash();
        // Polls up to 200 times (about 5 s), idling the looper so that posted billing answers are
        // delivered.
        for (int i = 0; i < 200 && InAppConstantsKt.getPurchases().isEmpty(); i++) {
            Thread.sleep(25); // loadPurchases runs on the IO dispatcher
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(purchase, InAppConstantsKt.getPurchases().get(0));
    }

    @Test
    public void processStopAndStartSetForegroundAndViewsGetTheDefaultFont() throws Exception {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The content view's first child is the layout root; its child at index 1 is cast to
        // TextView, so the test depends on that layout order.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // assertSame needs the identical object, which holds only if TypefaceUtils.load returns
        // the same cached typeface for the asset path.
        assertSame(TypefaceUtils.load(context.getAssets(), "font/lato.ttf"), ((TextView) root.getChildAt(1)).getTypeface());
        // The process lifecycle is a static of the test JVM whose counters earlier tests' activities hold
        // up, so the process is sent to the background and back the way its owner reports it.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(AppState.isInForeground);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(AppState.isInForeground);
    }
}
