package com.smart.multi.floating.clock.timer.stopwatch.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.ads.NativeBannerAdsHelper;

/**
 * Loads a native banner into the screen's ad container (R.id.ad_view_container) when the screen
 * has one.
 */
public final class AdLoader {

    public AdLoader(Activity activity) {
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        if (container != null) {
            NativeBannerAdsHelper.INSTANCE.loadGoogleNativeBanner(activity, container);
        }
    }
}
