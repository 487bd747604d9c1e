/*
 * Sets up process-wide services when the app starts: onCreate registers this object for process
 * lifecycle events, configures OneSignal push notifications, installs a ViewPump interceptor that
 * gives inflated text the Lato font by default, initialises Mobile Ads and then loads one
 * interstitial ad. The interstitialAd and adRequest fields hold the ad and request from the latest
 * loadInterstitialAd call. The ON_START and ON_STOP callbacks keep AppState.isInForeground in step
 * with whether the process has a visible activity. onCreate calls loadInterstitialAd only after
 * MobileAds.initialize.
 */
package com.smart.multi.floating.clock.timer.stopwatch;

import android.app.ActivityManager;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import app.state.AppState;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public final class AppController extends Application implements LifecycleObserver {
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    /**
     * Each call creates a new InterstitialAd and a new request, replacing both fields, and then
     * starts loading. If an exception is thrown partway, the fields keep whatever was already
     * assigned and startup continues.
     */
    public final void loadInterstitialAd() {
        try {
            this.interstitialAd = new InterstitialAd(this);
            if (this.interstitialAd != null) {
                // The ad unit id comes from a string resource and must be set before loadAd is
                // called.
                this.interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.admob_interstitialad_id));
                // Test device ids
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                builder.addTestDevice("E1E6042E63F25E8F101DED11D99EA38F");
                builder.addTestDevice("4121DD0F68CBA386B103F0485C64A9FD");
                builder.addTestDevice("649B021F03A5AC5E0592CB9CE3FC756C");
                builder.addTestDevice("951012E77A1C3AD0E7ABAA76C2E92C95");
                builder.addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5");
                builder.addTestDevice("22B6FDFCFA3F7B1DD1F5024C84C75738");
                builder.addTestDevice("557C3316C7D1FF73182E17F03068D65D");
                builder.addTestDevice("108590676319E2FD2C7564FDBC57B3B6");
                builder.addTestDevice("78FE7093822FDE5803DD726C6C67C666");
                builder.addTestDevice("C4692E1C57871DC9095880535D0B670B");
                builder.addTestDevice("56AAE712AD33EBFD760ACF7A596C3F34");
                builder.addTestDevice("BE1C9A2B10AA26E075067285EB39DB08");
                builder.addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA");
                builder.addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA");
                builder.addTestDevice("E59C0EEB049C93DDF730EE09D55884CE");
                builder.addTestDevice("8626AB9A427CA62261D4D391F3255E8B");
                builder.addTestDevice("AC0333365FCA947B46574B0841E657B4");
                builder.addTestDevice("86515E84124EDA9209C12BEC0D4DB7D9");
                builder.addTestDevice("3763580E3D1A06B87661F675A1A63FEC");
                builder.addTestDevice("517048997101BE4535828AC2360582C2");
                builder.addTestDevice("8BCC8E68F6BCD65C6C3738F58656B61F");
                builder.addTestDevice("1D46B85F67B9032FA0F1FAF6260C8157");
                builder.addTestDevice("EBADE881CD282F82879BC3D96519ABE9");
                builder.addTestDevice("CE77E71ED3EF044D93E0FD7F1E833EC1");
                builder.addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA");
                builder.addTestDevice("DD61AA840055C26A294C13F630FB5AED");
                builder.addTestDevice("B0CC1302D6D852A97D31CD8231FB3097");
                builder.addTestDevice("46771DA4BF791F07C5009106541C8AD3");
                builder.addTestDevice("1934F07E5903C718ECBEB4758239FD33");
                builder.addTestDevice("EBADE881CD282F82879BC3D96519ABE9");
                builder.addTestDevice("2B783C318F11685130C606A66C4AFFCD");
                builder.addTestDevice("29AA23E9E794267AC9D662DBE90AF733");
                builder.addTestDevice("47A0ADCD7E68B1FD95AD2846C990A35F");
                builder.addTestDevice("F5336461FCCF0B6103E9B87C1C4490BA");
                builder.addTestDevice("350398C992A941597B30DB07AA6B824A");
                builder.addTestDevice("BDB50D74668D386CA2374772C5D3FDE3");
                builder.addTestDevice("BCD19573CE3EF42EAC58E3867B170C59");
                builder.addTestDevice("");
                this.adRequest = builder.build();
                // The load runs in the background, so the ad is not ready when this method
                // returns.
                this.interstitialAd.loadAd(this.adRequest);
            }
        } catch (Exception e) {
            // Ad setup failures are ignored
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ProcessLifecycleOwner reports the process as a whole, not single activities. ON_STOP
        // arrives a short delay after the last activity stops, so a configuration change does not
        // toggle the foreground flag.
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        lifecycleOwner.getLifecycle().addObserver(this);
        // This enables verbose logcat output and no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
        // A notification that arrives while the app is in focus is shown as a normal system
        // notification.
        oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        // init applies the builder settings, so every builder call must come before it.
        oneSignalBuilder.init();
        ViewPump.Builder viewPumpBuilder = ViewPump.builder();
        // The font path is resolved in the app's assets. The font takes effect only in activities
        // whose base context is wrapped by ViewPump, as AbstractActivity does.
        viewPumpBuilder.addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("font/lato.ttf").build()));
        ViewPump.init(viewPumpBuilder.build());
        // The app id is read from resources. The interstitial load follows this initialisation.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        loadInterstitialAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onAppBackgrounded() {
        // This is cleared on the process-level ON_STOP, not each time a single activity stops.
        AppState.isInForeground = false;
        Log.e("TAG", "onAppBackgrounded: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForegrounded() {
        AppState.isInForeground = true;
        Log.e("TAG", "onAppForegrounded: ");
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // This fills the info object with the current process's importance and memory state.
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
    }
}
