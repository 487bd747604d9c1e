/*
 * Builds interstitial ads for an Activity and hands out one lazily created InterstitialManager
 * through getSharedInstance. createInterstitialAd takes the ad unit id from resources and asks
 * AdShowState and AppConfig.adsEnabled whether to request an ad. It then installs an
 * AdListenerAdapter so the caller's listener hears load, failure and close.
 */
package app.ads;

import android.app.Activity;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.config.shared.flags.AppConfig;

import org.jetbrains.annotations.NotNull;

public final class InterstitialManager {

    public static InterstitialManager instance;
    public static final Companion companion = new Companion();

    @NotNull
    public static final InterstitialManager getSharedInstance() {
        return companion.getInstance();
    }

    @NotNull
    public final InterstitialAd createInterstitialAd(@NotNull Activity mContext, @NotNull AdListener adListener) {
        InterstitialAd interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(mContext.getString(R.string.admob_interstitialad_id));
        boolean isNeedToShow = new AdShowState(mContext).isNeedToShow();
        // A request is sent only when both checks are true; otherwise the ad is returned with its
        // listener set but no load request made.
        if (isNeedToShow && AppConfig.adsEnabled) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        interstitialAd.setAdListener(new AdListenerAdapter(adListener));
        return interstitialAd;
    }

    public interface AdListener {
        void onAdLoaded();
        void onAdFailedToLoad();
        void onAdClosed();
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final InterstitialManager getInstance() {
            // The outer check skips the lock once the instance exists; the inner one, under the
            // class lock, stops two threads that both saw null from each creating one.
            if (InterstitialManager.getInstance() == null ) {
                synchronized (InterstitialManager.class) {
                    if (InterstitialManager.getInstance() == null) {
                        InterstitialManager.setInstance(new InterstitialManager());
                    }
                }
            }
            return InterstitialManager.getInstance();
        }
    }

    public static InterstitialManager getInstance() {
        return instance;
    }

    public static void setInstance(InterstitialManager instance) {
        InterstitialManager.instance = instance;
    }
}
