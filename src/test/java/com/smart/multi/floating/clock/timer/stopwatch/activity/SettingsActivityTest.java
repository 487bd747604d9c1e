/*
 * Exercises SettingsActivity under Robolectric: open builds the screen and idles past its click
 * guard, then each test taps a view and checks switch images, started intents, toasts, dialogs or
 * the preferences that ChronographService reads. setUp clears the InAppPurchaseHelper singleton
 * and both purchase lists in InAppConstantsKt, and tearDown clears the BillingClient test
 * purchase, so purchase state from one test cannot reach the next. offline removes the active
 * network to drive the no-connection branches. The purchase tests go through
 * buyAndCountDialogsAfter, which confirms the remove-ads prompt, waits for the purchase coroutine,
 * and counts the dialogs shown after that prompt.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.drum.appcenter.activity.HomePageActivity;
import com.smart.multi.floating.clock.timer.stopwatch.ChronographService;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.inapp.InAppConstantsKt;
import com.smart.multi.floating.clock.timer.stopwatch.inapp.InAppPurchaseHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as MainActivity's settings button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Product id written into the test purchase JSON, so the purchase matches the remove-ads
     * product.
     */
    private static final String SKU = "com.floating.stopwatch.adsremove";
    /**
     * Views tied to ads or to buying their removal; each must be GONE when ads are off or once the
     * purchase succeeds.
     */
    private static final int[] AD_VIEWS = {R.id.btn_moreApp, R.id.btn_removeAds, R.id.remove_ads_icon, R.id.ad_view_container};
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        InAppPurchaseHelper.instance = null;
        InAppConstantsKt.getPurchaseAlerts().clear();
        InAppConstantsKt.getPurchases().clear();
    }

    @After
    public void tearDown() {
        BillingClient.setTestPurchase(null);
    }

    private SettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class)).setup().get();
        idle(3000); // the buttons drop clicks within 2 s of the last one (elapsedRealtime starts near 0 here)
        return settings;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void offline() {
        // With no active network the screen must warn rather than start anything.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static int imageOf(SettingsActivity settings, int id) {
        // Compares a switch's icon by the resource it was inflated from, as the shadow records it.
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesToggleTheirImageAndThePreferencesTheServiceReads() {
        SettingsActivity settings = open();
        ChronographService service = Robolectric.buildService(ChronographService.class).get();
        // A service built before any switch is tapped reads screen-on as off.
        assertFalse(service.isScreenOnEnabled()); // a fresh install: off, as the switch shows
        // Both switches start off; one tap turns each on and swaps its image to ic_on.
        for (int id : new int[]{R.id.settings_switch_lock_position, R.id.settings_switch_screen_on}) {
            assertEquals(R.drawable.ic_off, imageOf(settings, id));
            settings.findViewById(id).performClick();
            assertEquals(R.drawable.ic_on, imageOf(settings, id));
        }
        // The same service object now reads both flags as true, so it reads the stored preferences
        // rather than a copy taken when it was built.
        assertTrue(service.isPositionLocked());
        assertTrue(service.isScreenOnEnabled());
        settings.findViewById(R.id.settings_switch_lock_position).performClick();
        settings.findViewById(R.id.settings_switch_screen_on).performClick();
        assertEquals(R.drawable.ic_off, imageOf(settings, R.id.settings_switch_screen_on));
        assertFalse(service.isPositionLocked());
        assertFalse(service.isScreenOnEnabled());
        // the stored values survive into a new screen
        assertEquals(R.drawable.ic_off, imageOf(open(), R.id.settings_switch_lock_position));
    }

    @Test
    public void adViewsAreHiddenAndBackCloses() {
        SettingsActivity settings = open();
        for (int id : AD_VIEWS) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
        // Back finishes the screen directly, with no prompt.
        settings.findViewById(R.id.btn_back_setting).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void shareOpensAChooserWithTheTextAndStoreLink() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.btn_share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the text is read from the
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(context.getString(R.string.app_name))
                && text.contains("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
    }

    @Test
    public void rateOpensTheMarketElseTheWebPageAndOfflineOnlyWarns() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.btn_rate_app).performClick();
        // Robolectric starts an intent whether or not any app handles it, so the first tap starts
        // the market URI.
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()),
                shadowOf(settings).getNextStartedActivity().getData());
        // no store app: only a browser handles the web link
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered for the web link, and checkActivities(true) makes starting
        // an intent with no handler fail, so the market intent fails and the screen falls back to
        // the web page.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // 2100 ms clears the 2 s click guard since the previous tap.
        idle(2100);
        settings.findViewById(R.id.btn_rate_app).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getData());
        offline();
        idle(2100);
        settings.findViewById(R.id.btn_rate_app).performClick();
        // Offline, the tap starts nothing and only the toast appears.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheAppCentreOnlineElseWarns() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.btn_moreApp).performClick();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        offline();
        // Offline, more apps starts nothing and shows its own toast, whose text is checked
        // exactly.
        idle(1100);
        settings.findViewById(R.id.btn_moreApp).performClick();
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    /** Remove ads -> Yes; returns the dialogs shown after the purchase dialog. */
    private static int buyAndCountDialogsAfter(SettingsActivity settings) throws Exception {
        settings.findViewById(R.id.btn_removeAds).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.ask_remove_ads),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 80 rounds of 25 ms sleep and 10 ms idle give the coroutine about 2 s of real time while
        // main-thread posts still run.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25); // the purchase starts on a GlobalScope coroutine
            idle(10);
        }
        // Counts the dialogs shown after the prompt; for example, 5 shown dialogs with the prompt
        // at index 3 gives 5 - 3 - 1 = 1.
        return ShadowDialog.getShownDialogs().size() - ShadowDialog.getShownDialogs().indexOf(ask) - 1;
    }

    @Test
    public void removeAdsOnTheUnpaidStoreChangesNothing() throws Exception {
        offline();
        // Offline, the splash sets billing up with no purchase to return, so the later purchase
        // finds nothing.
        Robolectric.buildActivity(SplashActivity.class).setup(); // the splash sets billing up
        idle(100);
        SettingsActivity settings = open();
        assertEquals(0, buyAndCountDialogsAfter(settings));
        assertTrue(InAppConstantsKt.getPurchases().isEmpty());
    }

    @Test
    public void aPurchaseShowsTheSuccessDialogOnceAndHidesTheAdViews() throws Exception {
        // A test purchase whose JSON names the product id, so billing reports it as bought.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"t\"}", "s"));
        SettingsActivity settings = open();
        InAppPurchaseHelper.getInstance().initialize(settings, settings); // as onCreate does while ads show
        idle(100);
        for (int id : AD_VIEWS) {
            // The ad views are made visible first, so finding them GONE afterwards proves the
            // purchase path hid them.
            settings.findViewById(id).setVisibility(View.VISIBLE);
        }
        assertEquals(1, buyAndCountDialogsAfter(settings));
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.remove_ads),
                ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        for (int id : AD_VIEWS) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
        // After the first success dialog the flag is cleared, which keeps the success dialog to a
        // single showing.
        assertFalse(settings.firstPurchase);
        assertNotSame(0, InAppConstantsKt.getPurchases().size());
    }
}
