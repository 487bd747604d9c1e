// Stand-in for Google Mobile Ads (play-services-ads) MobileAds: not the real SDK.
// Initialising only records the app id; no ad network is ever contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
        Log.i("MobileAds", "stand-in initialised, app id " + applicationCode);
    }
}
