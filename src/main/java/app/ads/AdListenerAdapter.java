/*
 * Adapts Google Mobile Ads callbacks to the three-method listener declared in InterstitialManager,
 * whose createInterstitialAd wraps the caller's listener in this class and installs it on each ad
 * it builds. Load, failure and close reach that listener, while opening the ad and leaving the app
 * stop at the log.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards AdListener callbacks to an InterstitialManager.AdListener and logs each under the tag "Admob".
 */
public final class AdListenerAdapter extends AdListener {
    @NotNull
    public final InterstitialManager.AdListener adListener;

    public AdListenerAdapter(@NotNull InterstitialManager.AdListener adListener) {
        super();
        this.adListener = adListener;
    }

    @Override
    public void onAdClosed() {
        Log.i("Admob", "onAdClosed: ");
        adListener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int code) {
        // The SDK's error code goes only to the log, since the wrapped onAdFailedToLoad takes no
        // argument.
        Log.i("Admob", "onAdFailedToLoad: Interstitial, Ad failed to load : " + code);
        adListener.onAdFailedToLoad();
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("Admob", "onAdLeftApplication: ");
    }

    @Override
    public void onAdLoaded() {
        Log.i("Admob", "onAdLoaded: ");
        adListener.onAdLoaded();
    }

    /**
     * Only logged, like onAdLeftApplication.
     */
    @Override
    public void onAdOpened() {
        Log.i("Admob", "onAdOpened: ");
    }
}
