package app.ads;

import android.util.Log;

import d.j.b.b.a.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards b_2 callbacks to an InterstitialManager.AdListener and logs each under the tag "Admob".
 */
public final class AdListenerAdapter extends b_2 {
    @NotNull
    public final InterstitialManager.AdListener adListener;

    public AdListenerAdapter(@NotNull InterstitialManager.AdListener adListener) {
        super();
        this.adListener = adListener;
    }

    @Override
    public void E() {
        Log.i("Admob", "onAdClosed: ");
        adListener.onAdClosed();
    }

    @Override
    public void G(int code) {
        // The error code only goes to the log. The listener is called without it.
        Log.i("Admob", "onAdFailedToLoad: Interstitial, Ad failed to load : " + code);
        adListener.onAdFailedToLoad();
    }

    /**
     * Only logged, because AdListener has no matching callback.
     */
    @Override
    public void K() {
        Log.i("Admob", "onAdLeftApplication: ");
    }

    @Override
    public void L() {
        Log.i("Admob", "onAdLoaded: ");
        adListener.onAdLoaded();
    }

    /**
     * Only logged, like K.
     */
    @Override
    public void P() {
        Log.i("Admob", "onAdOpened: ");
    }
}
