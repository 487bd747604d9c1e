/*
 * Shows a splash screen and decides when to move on to MainActivity. At start it counts the launch
 * and, when a network is available, asks a server whether this version must be updated. It also
 * sets up ads and billing, then starts a countdown. When the countdown ends, a loaded interstitial
 * is shown and navigation waits for onAdClosed; otherwise MainActivity opens at once. The
 * lifecycle callbacks, the timer and the ad listener all read and change countDownTimer,
 * interstitialAd and adFailed, so onPause, onResume and the update dialog each change what comes
 * next.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Window
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.appcenter.core.network.NetworkUtils
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.smart.multi.floating.clock.jdrodi.BaseActivity
import com.smart.multi.floating.clock.timer.stopwatch.R
import com.smart.multi.floating.clock.timer.stopwatch.inapp.InAppPurchaseHelper
import app.ads.AdShowState
import app.ads.AnalyticsLogger
import app.ads.InterstitialManager
import app.common.android.base.kit.resources.main.exit.AppExit
import app.exit.ExitPreferences
import app.network.ApiClient
import app.resources.ids.NotificationHelper.showDailyNotification
import app.resources.ids.Scopes.defaultScope
import app.resources.ids.Scopes.ioScope
import app.config.shared.flags.AppConfig
import app.ui.callback.AlertDialogs
import app.ui.callback.Callback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(), InterstitialManager.AdListener, InAppPurchaseHelper.PurchaseListener{
    private val TAG = SplashActivity::class.java.simpleName
    /**
     * Null until a timer starts; it goes back to null only when the update dialog takes over, and
     * onResume reads that null as "do not restart the timer".
     */
    private var countDownTimer: SplashCountDownTimer? = null
    /**
     * Set when no ad was or can be shown, or when the screen is paused; nothing here sets it back
     * to false.
     */
    private var adFailed = false
    /**
     * Replaced each time initWindow, proceedOffline or startLoadingTimer creates an ad, so the
     * timer and onResume always check the most recently created one.
     */
    var interstitialAd : InterstitialAd? = null


    override fun initContext() = this@SplashActivity

    /**
     * The server check runs in the background, so the splash timer below starts before any reply
     * arrives; an update reply later cancels that timer.
     */
    override fun initListeners() {
        showDailyNotification(this)
        // This clears the shown flag and counts the launch.
        if (ExitPreferences(activity).shown) {
            ExitPreferences(activity).shown = false
        }
        ExitPreferences(activity).incrementLaunchCount()
        // Online, the server check itself falls back to proceedOffline when no update is needed or
        // the call throws; offline, that setup runs directly.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            checkForceUpdateStatus()
        } else {
            Log.i(TAG, "offline")
            proceedOffline()
        }
        MobileAds.initialize(this, getString(R.string.admob_app_id))
        startSplashTimer()
    }

    private fun startSplashTimer() {
        // With no ad to show, a short timer runs; otherwise the loading timer also creates a fresh
        // interstitial.
        if (!AdShowState(activity).isNeedToShow) {
            startShortTimer()
        } else {
            startLoadingTimer()
        }
    }

    override fun initWindow() {
        if (AppConfig.adsEnabled) {
            interstitialAd = InterstitialManager.getSharedInstance()
                .createInterstitialAd(this, this)
        }
    }

    override fun initViews() {}

    override fun initData() {}

    /**
     * Runs on ioScope so the awaited network call does not block the screen; the package name and
     * the version 1.3 are sent for the server to compare.
     */
    private fun checkForceUpdateStatus() = ioScope.launch {
            val apiService = ApiClient().createApiService(activity)
            try {
                val packageName = packageName
                val response = apiService.checkApkVersion(packageName, "1.3".toDouble()).await()

                // Both checks must pass before the body is dereferenced with !!.
                if (response.isSuccessful && response.body() != null) {
                    val successResponse = response.body()
                    Log.e(TAG, "message: " + successResponse!!.message)
                    if (successResponse.needToUpdate) {
                        Log.i(TAG, "is_need_to_update: true")
                        defaultScope.launch {
                            // Only the dialog moves on from here: the splash timer is withdrawn.
                            countDownTimer?.cancel()
                            countDownTimer = null
                            AlertDialogs.showDialog(
                                this@SplashActivity,
                                getString(R.string.update_required),
                                getString(R.string.update_message),
                                getString(R.string.update_positive),
                                getString(R.string.update_negative),
                                "font/lato.ttf",
                                object : Callback {
                                    // The negative button closes every activity in this task.
                                    override fun onFirst() {
                                        super.onFirst()
                                        finishAffinity()
                                    }

                                    // The positive button goes through AppExit before finishing
                                    // this screen.
                                    override fun onSecond() {
                                        AppExit.close(this@SplashActivity)
                                        finish()
                                    }
                                })

                        }
                    } else {
                        Log.e(TAG, "is_need_to_update: false")
                        // No update is needed, so this takes the same ads-and-billing setup as the
                        // offline path.
                        defaultScope.launch {
                            proceedOffline()
                        }
                    }
                } else {
                    Log.e(TAG, "isSuccessful: false")
                }
            } catch (ex: Exception) {
                Log.e(TAG, ex.toString())
                // Any exception, including a failed connection, is treated like being offline.
                defaultScope.launch {
                    proceedOffline()
                }
            }
        }

    /**
     * Wraps the work in runOnUiThread so ad creation and billing setup run on the main thread
     * whichever scope calls this. A billing setup failure is only logged; on success the helper
     * reports back through onBillingSetupFinished.
     */
    private fun proceedOffline() = runOnUiThread {
            if (AppConfig.adsEnabled) {
                interstitialAd = InterstitialManager.getSharedInstance()
                    .createInterstitialAd(this, this)
            }
            try {
                InAppPurchaseHelper.getInstance()!!.initialize(activity, this)
            } catch (e: Exception) {
                Log.e(TAG, "initBillingClient: " + e.message)
            }
        }

    /**
     * Any running timer is cancelled first, so two timers never both reach onFinish and open
     * MainActivity twice.
     */
    private fun startLoadingTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        if (network != null && network.isAvailable && network.isConnected) {
            countDownTimer = SplashCountDownTimer(5000, 1000)
        } else {
            countDownTimer = SplashCountDownTimer(5000, 1000)
        }
        countDownTimer!!.start()
        Log.i(TAG, "Loading...")
        // A new ad is created on every call, so after a resume the timer checks this ad's isLoaded
        // rather than an older one's.
        interstitialAd = InterstitialManager.getSharedInstance()
            .createInterstitialAd(activity, this)
    }

    /**
     * Cancelling the timer and detaching the ad listener keeps a later onFinish or ad callback
     * from opening MainActivity again; finish removes the splash from the back stack.
     */
    private fun openMainActivity() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        if (interstitialAd != null) {
            interstitialAd!!.setAdListener(null)
        }
        startActivity(Intent(activity, MainActivity::class.java))
        finish()
    }

    private fun startShortTimer() {
        // Offline the wait is 1000 ms with 100 ms ticks, since no ad can load; online it is 5000
        // ms, which leaves time for one.
        countDownTimer = if (!NetworkUtils.isNetworkAvailable(this)) {
            SplashCountDownTimer(1000, 100)
        } else {
            SplashCountDownTimer(5000, 1000)
        }
        countDownTimer!!.start()
    }

    inner class SplashCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Ticks do nothing; only onFinish matters.
         */
        override fun onTick(millisUntilFinished: Long) {
        }

        /**
         * MainActivity opens here only when no ad is shown. When interstitialAd.show() runs,
         * navigation waits for onAdClosed instead.
         */
        override fun onFinish() {
            Log.i(TAG, "countDownTimer: onFinish")
            if (interstitialAd == null) {
                adFailed = true
                openMainActivity()
                return
            }
            // Both conditions are needed: a loaded ad with ads disabled in AppConfig still goes
            // straight to MainActivity.
            if (interstitialAd!!.isLoaded && AppConfig.adsEnabled) {
                interstitialAd!!.show()
            } else {
                adFailed = true
                openMainActivity()
            }
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // loadPurchases runs on an IO thread in GlobalScope, so it is not tied to this activity's
        // lifetime.
        GlobalScope.launch(Dispatchers.IO) {
            InAppPurchaseHelper.getInstance()!!.loadPurchases()
            Log.i(TAG, "IN_APP_BILLING | Done")
        }
    }

    override fun onBillingUnavailable() {
        Log.d(TAG, "onBillingUnavailable: ")
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        Log.d(TAG, "onPurchasedSuccess: ")
    }

    /**
     * Only sets the flag; the running timer still ends in onFinish, which finds isLoaded false and
     * opens MainActivity.
     */
    override fun onAdFailedToLoad() {
        Log.i(TAG, "onAdmobFaild")
        adFailed = true
    }

    override fun onAdLoaded() {
        Log.i(TAG, "onAdmobLoad")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        System.exit(0)
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature has to be requested before setContentView adds any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        AnalyticsLogger.INSTANCE.logEvent(this, TAG)
    }


    /**
     * Pausing cancels the timer so it cannot navigate while the screen is in the background, and
     * adFailed makes onResume restart the timer.
     */
    override fun onPause() {
        super.onPause()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            adFailed = true
        }
        if (interstitialAd != null) {
            adFailed = true
            Log.i(TAG, "onPause")
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume")
        // A loaded ad is shown as soon as the screen returns, and the timer is cancelled so only
        // onAdClosed moves on.
        if (interstitialAd != null) {
            if (interstitialAd!!.isLoaded && AppConfig.adsEnabled) {
                Log.i(TAG, "Ads loaded..")
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                interstitialAd!!.show()
            }
        }
        // adFailed is set by onPause or a failed load, so coming back after either restarts the
        // loading timer, unless an update is required (the timer was withdrawn). If neither
        // happened, the running timer or an open ad decides what comes next.
        if (!adFailed || countDownTimer == null) {
            return
        }
        Log.i(TAG, "Ads not loaded or may be null")
        startLoadingTimer()
    }

    override fun onProductAlreadyOwned() {
        Log.d(TAG, "onProductAlreadyOwn: ")
    }

    /**
     * Once an ad has been shown, this is the only callback here that leads to MainActivity.
     */
    override fun onAdClosed() {
        Log.i(TAG, "onAdmobClosed")
        openMainActivity()
    }

}
