/*
 * Wraps one BillingClient in a process-wide singleton. initialize connects, and a successful setup
 * starts loadProducts, which fills the shared purchaseAlerts list with product details. purchase
 * looks up a product in that list and launches the store flow on the main thread. The store's
 * answer arrives in onPurchasesUpdated, which acknowledges each purchase, tells the listener and
 * calls loadPurchases to rebuild the shared purchases list. Both lists come from InAppConstantsKt
 * and are locked on themselves while read or rebuilt. initialize must run first, and purchase
 * works only after the product query has filled purchaseAlerts.
 */
package com.smart.multi.floating.clock.timer.stopwatch.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import billing.product.ProductInfo;

/**
 * The in-app purchase of the remove-ads product. The products of removeAdsProductIds are looked
 * up once billing is set up and kept in purchaseAlerts; the owned ones are kept in purchases. All
 * listener calls come on the main thread.
 */
public final class InAppPurchaseHelper implements PurchasesUpdatedListener {
    private static final String TAG = "InAppPurchaseHelper";

    /**
     * Null until getInstance first runs.
     */
    public static InAppPurchaseHelper instance;
    /**
     * Forwards to the static getInstance, so both ways of getting the helper return the same
     * object.
     */
    public static final Companion Companion = new Companion();

    /**
     * Bound to the main looper, so listener calls from loadPurchases and the launch of the billing
     * flow run on the main thread whatever thread calls them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These three fields are replaced on every initialize call, so the last screen's activity and
     * listener receive all later callbacks.
     */
    private BillingClient billingClient;
    private Activity activity;
    private PurchaseListener listener;

    /**
     * Synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized InAppPurchaseHelper getInstance() {
        if (instance == null) {
            instance = new InAppPurchaseHelper();
        }
        return instance;
    }

    /**
     * Connects to billing for this screen; the listener hears the outcome of the setup and of
     * every later purchase.
     */
    public void initialize(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The billing library requires enablePendingPurchases before build. A new client is made
        // on every initialize call.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // loadProducts only starts an asynchronous query, so purchaseAlerts may still be
                // empty when onBillingSetupFinished reaches the listener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadProducts();
                    InAppPurchaseHelper.this.listener.onBillingSetupFinished(billingResult);
                } else {
                    InAppPurchaseHelper.this.listener.onBillingUnavailable();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The disconnection is only reported; nothing in this class reconnects.
                InAppPurchaseHelper.this.listener.onBillingDisconnected();
            }
        });
    }

    private void loadProducts() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(InAppConstantsKt.getRemoveAdsProductIds()).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // On an error or a null list the method returns early, so purchaseAlerts keeps
                // whatever it held before.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    Log.e(TAG, "querySkuDetails: " + billingResult.getDebugMessage());
                    return;
                }
                List<ProductInfo> products = InAppConstantsKt.getPurchaseAlerts();
                // Locked so that purchase() never iterates the list while it is being cleared and
                // refilled.
                synchronized (products) {
                    products.clear();
                    for (SkuDetails details : skuDetailsList) {
                        // The SkuDetails object itself is kept because purchase() needs it to
                        // build the flow parameters.
                        products.add(new ProductInfo(details.getSku(), details.getPrice(), details.getPriceCurrencyCode(), details));
                    }
                }
            }
        });
    }

    /**
     * Reads the owned remove-ads purchases into purchases; each one is reported through
     * onPurchaseSuccess, followed by onPurchaseStateRefreshed when there is any.
     */
    public void loadPurchases() {
        if (billingClient == null) {
            return;
        }
        // Runs on the calling thread; only the listener calls below are moved to the main thread.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            Log.e(TAG, "queryPurchases: " + result.getResponseCode());
            return;
        }
        final List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : result.getPurchasesList()) {
            // Keeps only purchases in the PURCHASED state whose product id is one of the
            // remove-ads ids. Pending purchases and other products are left out.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && InAppConstantsKt.getRemoveAdsProductIds().contains(purchase.getSku())) {
                owned.add(purchase);
            }
        }
        List<Purchase> purchases = InAppConstantsKt.getPurchases();
        synchronized (purchases) {
            // The list is replaced even when owned is empty, so a purchase the query no longer
            // returns disappears from purchases.
            purchases.clear();
            purchases.addAll(owned);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reports from the local owned list, so a later refresh of purchases cannot change
                // what this run reports.
                for (Purchase purchase : owned) {
                    listener.onPurchaseSuccess(purchase);
                }
                // With two owned purchases the listener hears onPurchaseSuccess twice, then
                // onPurchaseStateRefreshed once. With none it hears nothing at all.
                if (!owned.isEmpty()) {
                    listener.onPurchaseStateRefreshed();
                }
            }
        });
    }

    /**
     * Starts the store's purchase flow for a product that loadProducts found. removeAds tells
     * whether the product is one that removes the ads; it does not change the flow.
     */
    public void purchase(String productId, boolean removeAds) {
        SkuDetails details = null;
        List<ProductInfo> products = InAppConstantsKt.getPurchaseAlerts();
        synchronized (products) {
            // The loop does not stop at the first match, so if an id is listed twice the last
            // entry wins.
            for (ProductInfo product : products) {
                if (product.getProductId().equals(productId)) {
                    details = product.skuDetails;
                }
            }
        }
        // billingClient is null before initialize, and details is null until the product query has
        // finished or when the id was not returned by the store.
        if (billingClient == null || details == null) {
            Log.e(TAG, "purchase: product not available: " + productId);
            return;
        }
        final BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A result other than OK here means the flow could not start and goes to
                // onBillingResult. The outcome of a flow that did start arrives later in
                // onPurchasesUpdated.
                BillingResult result = billingClient.launchBillingFlow(activity, params);
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onBillingResult(result);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Purchases that are not yet PURCHASED, such as pending ones, are neither
                // acknowledged nor reported.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Acknowledgement runs asynchronously, and onPurchased fires without waiting for
                // it.
                acknowledge(purchase);
                listener.onPurchased(purchase);
            }
            loadPurchases();
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            listener.onProductAlreadyOwned();
            loadPurchases();
        } else {
            // Every other response code, cancellation included, reaches the listener only through
            // onBillingResult.
            listener.onBillingResult(billingResult);
        }
    }

    private void acknowledge(Purchase purchase) {
        // Purchases that are already acknowledged are skipped, so reported purchases can pass
        // through here again without a repeat request.
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // The response is only logged; a failed acknowledgement is not retried here.
                Log.i(TAG, "acknowledgePurchase: " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * What a screen hears from billing; each screen overrides the calls it needs.
     */
    public interface PurchaseListener {
        /**
         * Every method has an empty default, so a screen overrides only the events it handles.
         */
        default void onBillingSetupFinished(BillingResult billingResult) {
        }

        default void onBillingUnavailable() {
        }

        default void onBillingDisconnected() {
        }

        default void onBillingResult(BillingResult billingResult) {
        }

        default void onPurchased(Purchase purchase) {
        }

        default void onPurchaseSuccess(Purchase purchase) {
        }

        default void onPurchaseStateRefreshed() {
        }

        default void onProductAlreadyOwned() {
        }
    }

    public static final class Companion {
        public InAppPurchaseHelper getInstance() {
            return InAppPurchaseHelper.getInstance();
        }
    }
}
