/*
 * Settings screen: it keeps two on/off switches in default shared preferences, offers share, rate,
 * more-apps and remove-ads actions, and hides the ad views once a purchase is reported. On
 * creation it checks AdShowState. When ads should show, it registers itself as the purchase
 * listener and loads a native banner into the ad container; otherwise it hides the ad views
 * straight away. Purchase callbacks lead into hideAdViews, and the ad views are reached through
 * findCachedView's lazy id map. The click handlers share one lastClickTime, so a tap on one button
 * also throttles the others.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drum.appcenter.activity.HomePageActivity;
import com.smart.multi.floating.clock.timer.stopwatch.R;
import app.resources.ids.ViewIds;
import app.ads.AdShowState;
import app.ads.NativeBannerAdsHelper;
import com.smart.multi.floating.clock.timer.stopwatch.inapp.InAppConstantsKt;
import com.smart.multi.floating.clock.timer.stopwatch.inapp.InAppPurchaseHelper;

import com.appcenter.core.network.NetworkUtils;

import java.util.HashMap;

public final class SettingsActivity extends AbstractActivity implements InAppPurchaseHelper.PurchaseListener {
    // The purchase message is shown only once per activity instance.
    public boolean firstPurchase = true;
    /**
     * Created lazily by findCachedView; keys are boxed view ids and values are the views found for
     * them.
     */
    public HashMap viewCache;
    public ImageView lockPositionIcon;
    public ImageView screenOnIcon;
    // Used to ignore repeated clicks within a short interval.
    public long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // A fresh AdShowState is read here and again below; when it says no ads, neither the
        // purchase helper nor the banner is set up, and the ad views are hidden at once.
        if (new AdShowState(this).isNeedToShow()) {
            InAppPurchaseHelper helper = InAppPurchaseHelper.Companion.getInstance();
            // Passing this as the listener routes billing callbacks to onPurchased and
            // onPurchaseStateRefreshed below.
            helper.initialize(this, this);
        } else {
            hideAdViews();
        }
        if (new AdShowState(this).isNeedToShow()) {
            NativeBannerAdsHelper nativeBannerAdsHelper = NativeBannerAdsHelper.INSTANCE;
            // The container comes through findCachedView, so hideAdViews later reaches the same
            // cached view object.
            FrameLayout frameLayout = (FrameLayout) findCachedView(ViewIds.ad_view_container);
            nativeBannerAdsHelper.loadGoogleNativeBanner(this, frameLayout);
        }
        this.lockPositionIcon = findViewById(R.id.settings_switch_lock_position);
        this.screenOnIcon = findViewById(R.id.settings_switch_screen_on);
        // The icon starts from the stored LOCK_POS_KEY value, which reads as false (off) when it
        // was never saved.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("LOCK_POS_KEY", false)) {
            this.lockPositionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
        } else {
            this.lockPositionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
        }
        this.lockPositionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // State is read back from preferences on every click rather than from a field, so
                // the icon and the stored value flip together; apply() writes the change in the
                // background.
                if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getBoolean("LOCK_POS_KEY", false)) {
                    lockPositionIcon.setImageDrawable(ContextCompat.getDrawable(SettingsActivity.this, R.drawable.ic_off));
                    PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putBoolean("LOCK_POS_KEY", false).apply();
                    return;
                }
                lockPositionIcon.setImageDrawable(ContextCompat.getDrawable(SettingsActivity.this, R.drawable.ic_on));
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putBoolean("LOCK_POS_KEY", true).apply();
            }
        });
        // Same pattern as the lock switch, keyed by SCREEN_ON_KEY and also defaulting to off.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SCREEN_ON_KEY", false)) {
            this.screenOnIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_on));
        } else {
            this.screenOnIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_off));
        }
        this.screenOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getBoolean("SCREEN_ON_KEY", false)) {
                    screenOnIcon.setImageDrawable(ContextCompat.getDrawable(SettingsActivity.this, R.drawable.ic_off));
                    PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putBoolean("SCREEN_ON_KEY", false).apply();
                    return;
                }
                screenOnIcon.setImageDrawable(ContextCompat.getDrawable(SettingsActivity.this, R.drawable.ic_on));
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putBoolean("SCREEN_ON_KEY", true).apply();
            }
        });
    }

    @Override
    public void onPurchased(Purchase purchase) {
        // The firstPurchase flag is shared with onPurchaseStateRefreshed, so whichever callback
        // arrives first shows the message and the other only hides the ads.
        if (this.firstPurchase) {
            Log.i("TAG", "purchase");
            InAppConstantsKt.showPurchaseSuccess(this);
            this.firstPurchase = false;
        }
        hideAdViews();
    }

    @Override
    public void onPurchaseStateRefreshed() {
        if (this.firstPurchase) {
            Log.i("TAG", "purchase");
            InAppConstantsKt.showPurchaseSuccess(this);
            this.firstPurchase = false;
        }
        hideAdViews();
    }

    /**
     * Hidden as GONE, so these views also give up their layout space.
     */
    public final void hideAdViews() {
        findCachedView(ViewIds.btn_moreApp).setVisibility(View.GONE);
        findCachedView(ViewIds.btn_removeAds).setVisibility(View.GONE);
        findCachedView(ViewIds.remove_ads_icon).setVisibility(View.GONE);
        findCachedView(ViewIds.ad_view_container).setVisibility(View.GONE);
    }

    @Override
    public void onBillingResult(BillingResult billingResult) {
    }

    @Override
    public void onBillingDisconnected() {
    }

    public final void onClickBack(View view) {
        onBackPressed();
    }

    public final void moreApps(View view) {
        // The window is 1000 ms here, 2000 ms for share and rate and 500 ms for remove-ads, all
        // measured from the same lastClickTime. For example, a tap here at 10000 ms blocks a rate
        // tap at 11500 ms, since 1500 < 2000.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            // The time is stamped before the network check, so a tap that only shows the offline
            // toast still starts the throttle window.
            this.lastClickTime = SystemClock.elapsedRealtime();
            if (NetworkUtils.isNetworkAvailable(this)) {
                startActivity(new Intent(this, HomePageActivity.class));
                return;
            }
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void shareFriend(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 2000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            shareApp();
        }
    }

    public final void rateApp(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 2000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            if (NetworkUtils.isNetworkAvailable(this)) {
                openPlayStore();
            } else {
                Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void removeAds(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 500) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            InAppConstantsKt.showPurchaseAlert(this, "com.floating.stopwatch.adsremove", false);
        }
    }

    public final void openPlayStore() {
        String packageName = getPackageName();
        try {
            // The market: scheme targets a store app directly, using this app's own package name
            // from getPackageName().
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No Play Store app installed, fall back to the browser.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public final void shareApp() {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", "Floating Stopwatch");
            // Unlike openPlayStore, this link writes the package name out in full instead of
            // calling getPackageName().
            intent.putExtra("android.intent.extra.TEXT", ("\nDownload and give review for " + getString(R.string.app_name) + "\n\n") + "https://play.google.com/store/apps/details?id=com.smart.multi.floating.clock.timer.stopwatch\n\n");
            // The chooser lets the user pick the target app each time; any exception while
            // building or starting the intent is caught and ignored, so the tap then does nothing.
            startActivity(Intent.createChooser(intent, "Choose one"));
        } catch (Exception e) {
        }
    }

    // Looks up a view by id, caching the result for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is stored as well, but get then returns null again, so a missing id
        // is searched for anew on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
