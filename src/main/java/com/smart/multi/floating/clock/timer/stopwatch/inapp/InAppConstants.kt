/*
 * Holds shared purchase state plus two Context extensions that show alert dialogs in the lato
 * font. The purchase prompt starts a purchase for the given product id through InAppPurchaseHelper
 * when its onSecond callback fires, while the success dialog only informs.
 */
package com.smart.multi.floating.clock.timer.stopwatch.inapp

import android.content.Context
import com.android.billingclient.api.Purchase
import com.smart.multi.floating.clock.timer.stopwatch.R
import app.ui.callback.AlertDialogs
import app.ui.callback.Callback
import billing.product.ProductInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

val purchases = ArrayList<Purchase>()
val purchaseAlerts = arrayListOf<ProductInfo>()
/**
 * Product ids treated as removing ads, with a single entry here.
 */
val removeAdsProductIds = listOf("com.floating.stopwatch.adsremove")

fun Context.showPurchaseAlert(productId: String, removeAds: Boolean) {
    AlertDialogs.showDialog(
        this,
        getString(R.string.app_name),
        getString(R.string.ask_remove_ads),
        resources.getString(R.string.dialog_yes),
        resources.getString(R.string.dialog_no),
        "font/lato.ttf",
        object : Callback {
            override fun onSecond() {
                // Runs in GlobalScope, so it is not tied to this Context's lifecycle;
                // InAppPurchaseHelper.instance must be set beforehand or the !! throws.
                GlobalScope.launch {
                    InAppPurchaseHelper.instance!!.purchase(productId, removeAds)
                }
            }
        })
}

fun Context.showPurchaseSuccess() {
    AlertDialogs.showDialog(
        this,
        getString(R.string.app_name),
        resources.getString(R.string.remove_ads),
        resources.getString(R.string.dialog_ok),
        null,
        "font/lato.ttf",
        object : Callback {
            // Left empty, so responding to the success dialog triggers nothing further.
            override fun onSecond() {}
        })
}
