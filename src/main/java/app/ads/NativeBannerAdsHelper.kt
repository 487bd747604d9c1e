/*
 * Loads an AdMob unified native ad and shows it inside a FrameLayout the caller supplies. The
 * extension loadGoogleNativeBanner builds an AdLoader from an ad unit id stored as a string
 * resource. When an ad arrives, the callback destroys the ad held before, keeps the new one in the
 * shared nativeAd field, inflates the ad layout, fills it through populateAdView and puts it into
 * the container. A failed load is only logged.
 */
package app.ads

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.smart.multi.floating.clock.timer.stopwatch.R

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

object NativeBannerAdsHelper {
    private val TAG = NativeBannerAdsHelper::class.java.simpleName
    /**
     * Every call and every container share this one field, so an ad arriving for one container
     * destroys the ad still shown in another.
     */
    private var nativeAd: UnifiedNativeAd? = null
    /**
     * Assigns the asset views by id first, because the null checks below read them back from
     * adView.
     */
    private fun populateAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        // Body, icon, rating and advertiser collapse with GONE when missing, while a missing call
        // to action uses INVISIBLE and keeps its space.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.GONE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            val icon = nativeAd.icon
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.GONE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Runs after every asset view is assigned, so the SDK registers those views with this ad.
        adView.setNativeAd(nativeAd)
    }

    fun Context.loadGoogleNativeBanner(fAdContainer: FrameLayout) {
        val builder = AdLoader.Builder(this, this.resources.getString(R.string.admob_nativead_id))
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            // Release the previously shown ad before keeping the new one
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            // Keeping the ad here lets the next delivered ad destroy this one.
            nativeAd = unifiedNativeAd
            val adView = (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.layout_google_native_banner_ad,
                null
            ) as UnifiedNativeAdView
            populateAdView(unifiedNativeAd, adView)
            // Clearing the container first means repeated loads replace the shown ad instead of
            // stacking ad views.
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
        }

        val videoOptions =
            VideoOptions.Builder().build()
        val adOptions = NativeAdOptions.Builder().apply { setVideoOptions(videoOptions) }.build()
        builder.withNativeAdOptions(adOptions)
        builder.withAdListener(object : AdListener() {
            // Nothing is retried here, and the container keeps whatever it already showed.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e(TAG, "onNativeBanner_FailedToLoad: $errorCode")
            }
        })
        val adLoader = builder.build()
        Log.i(TAG, "Load Google Native Advance Request: ")
        // The request is asynchronous, and its result arrives in the forUnifiedNativeAd callback
        // or in onAdFailedToLoad.
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
