/*
 * Wraps the Play Billing client as a process-wide singleton that loads subscription product
 * details, launches purchase flows and turns completed or restored subscriptions into stored
 * purchase and expiry preferences. Construction builds the client and connects. A successful setup
 * loads product details and then, if a refresh was asked for while disconnected, runs
 * refreshPurchases. New purchases arrive through onPurchasesUpdated and restored ones through
 * refreshPurchases, and both hand each purchase to handlePurchase on the application scope.
 * productDetailsList must be filled before handlePurchase can find a purchase's details, and
 * currentlyProcessing is shared so that a refresh skips products still being handled.
 */
package com.talririx.speedyclean.util

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.addHours
import com.protectednet.utilizr.addMinutes
import com.protectednet.utilizr.eventBus.RxBus
import com.talririx.speedyclean.App
import com.talririx.speedyclean.RxMessages.InAppBillingReady
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.loadables.Preferences
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IAPHelper private constructor(
    private val productList: List<String>,
    private var myPurchaseListener: IPurchaseListener?
) : PurchasesUpdatedListener {

    /**
     * Assigned in init before connect runs, since connect and every query method use it.
     */
    var billingClient: BillingClient
    /**
     * Product id to details, filled only by queryProductDetails; entries are added or overwritten,
     * never removed. An id missing here makes canBuyProduct false, makes buyProduct return early
     * and makes handlePurchase skip storing anything.
     */
    var productDetailsList: MutableMap<String, ProductDetails> = mutableMapOf()
    /**
     * Product ids of PURCHASED purchases that handlePurchase is working on; refreshPurchases skips
     * any unacknowledged purchase that shares an id with this list. A purchase with two products
     * adds both and removes both.
     */
    var currentlyProcessing: MutableList<String> = mutableListOf()
    /**
     * Becomes true only when a purchase query callback finishes, whatever its result code, right
     * before InAppBillingReady is published.
     */
    var inAppBillingReady: Boolean = false

    /**
     * Every configured id is requested as a subscription product; an empty productList yields an
     * empty list.
     */
    private fun getProducts(): List<QueryProductDetailsParams.Product> {
        return if (productList.isEmpty()) mutableListOf() else productList.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }.toMutableList()
    }

    init {
        billingClient = BillingClient.newBuilder(App.applicationContext())
            .setListener(this)
            .enablePendingPurchases()
            .build()
        connect()
    }

    /**
     * Set by refreshPurchases when the client is not ready, so that the next successful setup runs
     * a refresh after product details load. It is cleared only there, so a failed setup leaves it
     * set.
     */
    var refreshQued: Boolean = false
    private fun connect() {
        Log.v(TAG, "connect")
        billingClient.startConnection(object : BillingClientStateListener {
            // Only logs; nothing reconnects here, so a dropped connection comes back only when
            // refreshPurchases finds the client not ready and calls connect.
            override fun onBillingServiceDisconnected() {
                Log.v(TAG, "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d(TAG, "[onBillingSetupFinished]-${billingResult.debugMessage}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Details are queried before the queued refresh because handlePurchase needs
                    // them to find a purchase's billing period. If App.instance or its scope is
                    // null, neither step runs.
                    App.instance?.getApplicationScope()?.launch(Dispatchers.IO) {
                        queryProductDetails()
                        if (refreshQued) {
                            refreshQued = false
                            refreshPurchases()
                        }
                    }
                }
            }
        })
    }

    /**
     * A non-OK response or a null list leaves the map as it was; on success each returned product
     * is stored under its own id.
     */
    suspend fun queryProductDetails() {
        val response = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(
                QueryProductDetailsParams.newBuilder()
                    .setProductList(getProducts()).build()
            )
        }
        if (response.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            response.productDetailsList?.let {
                Log.d(TAG, "[querySkuDetails]-${response.billingResult.debugMessage}")
                it.forEach { sku ->
                    productDetailsList[sku.productId] = sku
                }
            }
        }
    }

    /**
     * False while details for the id are not loaded. Otherwise the product type string is passed
     * to isFeatureSupported, and any code other than FEATURE_NOT_SUPPORTED, including errors,
     * counts as buyable.
     */
    suspend fun canBuyProduct(productId: String): Boolean {
        if (!productDetailsList.containsKey(productId)) return false
        val productType = productDetailsList[productId]!!.productType
        return withContext(Dispatchers.IO) {
            val response = billingClient.isFeatureSupported(productType)
            Log.d(
                TAG,
                "[canBuyProduct]-id:$productId,${response.responseCode != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED}"
            )
            response.responseCode != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
        }
    }

    suspend fun buyProduct(productIds: List<String>, activity: Activity): BillingResult {
        Log.d(TAG, "[buyProduct]-$productIds")
        val builder: MutableList<BillingFlowParams.ProductDetailsParams> = mutableListOf()
        // The return inside this inline forEach leaves buyProduct itself: for ["a", "b"] with only
        // "a" loaded, it returns a default BillingResult and launches no flow.
        productIds.forEach { id ->
            val productDetails = productDetailsList[id] ?: return BillingResult()

            // Uses the first subscription offer's token, or an empty string when the product has
            // no subscription offers.
            val productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: "")
                .build()

            builder.add(productDetailsParamsList)
        }
        // The account id set here is what refreshPurchases later compares, trimmed, against
        // App.instance.adId to decide whether a purchase belongs to this user.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(builder)
            .setObfuscatedAccountId(App.instance!!.adId)
            .build()

        return withContext(Dispatchers.IO) {
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        Log.d(
            TAG,
            "[onPurchasesUpdated]-${billingResult.debugMessage}-(purchases):${App.getGson().toJson(purchases?.map { it.products.joinToString(",") } ?: "")}"
        )
        // Each purchase is handled in its own coroutine, so this callback returns at once. Every
        // other result except USER_CANCELED, including OK with a null list, reports an error to
        // the listener; a cancel reports nothing.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                App.instance?.getApplicationScope()?.launch(Dispatchers.IO) { handlePurchase(purchase) }
            }
        } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "[onPurchasesUpdated]- ErrorCode-${billingResult.responseCode}")
            myPurchaseListener?.onError(L.t("An error has occurred, purchase could not be completed"))
        }
    }

    internal suspend fun handlePurchase(purchase: Purchase) {
        var details: ProductDetails? = null
        when (purchase.purchaseState) {
            // Products stay marked as in progress for the whole branch, so a concurrent
            // refreshPurchases does not launch a second handlePurchase for them.
            Purchase.PurchaseState.PURCHASED -> {
                purchase.products.forEach {
                    currentlyProcessing.add(it)
                }
                // Only the first product's details are looked up; if it is not in the map, details
                // stays null and the function returns after the when without touching preferences.
                if (productDetailsList.containsKey(purchase.products.first())) {
                    details = productDetailsList[purchase.products.first()]
                    // Already acknowledged purchases skip the acknowledge call and analytics but
                    // still fall through to storing preferences below.
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                        val ackPurchaseResult = withContext(Dispatchers.IO) {
                            billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams.build()
                            )
                        }
                        // A failed acknowledge reports nothing to the listener, yet the
                        // preferences below are still written.
                        if (ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            myPurchaseListener?.onPurchaseAcknowledged(true)
                            AnalyticsManager.trackSubscription(
                                AnalyticsEvent.InAPPSubscription,
                                getSubscriptionInfo(details!!),
                                purchase
                            )
                        }
                    }
                }
                purchase.products.forEach {
                    currentlyProcessing.remove(it)
                }
            }
            // A pending purchase only notifies the listener; details stays null, so nothing is
            // stored until a later PURCHASED update.
            Purchase.PurchaseState.PENDING -> {
                myPurchaseListener?.onPendingPurchaseDetected()
            }
        }

        if (details == null) return
        val info = getSubscriptionInfo(details)

        Preferences.hasEverPurchased = true
        Preferences.purchaseToken = purchase.purchaseToken
        Preferences.purchaseTime = purchase.purchaseTime
        Preferences.purchaseIsAutoRenewing = purchase.isAutoRenewing

        if (App.instance!!.launchedViaExpiryNotification || App.instance!!.launchedViaTrialNotification) {
            AnalyticsManager.trackEvent(AnalyticsEvent.RenewedViaExpirationNotification)
        }

        // The expiry is written only when none is stored yet (zero), and it is counted from the
        // moment of handling. A product id containing "test" in any case gets the short,
        // minute-based periods.
        if (Preferences.subscriptionExpires == 0L) {
            if (purchase.products.first().contains("test", ignoreCase = true)) {
                updateTestExpiry(Date(), info.billingPeriod.trim())
            } else {
                updateExpiry(Date(), info.billingPeriod.trim())
            }
        }
    }

    /**
     * Maps an ISO 8601 billing period to an expiry in millis; any other period leaves
     * subscriptionExpires unchanged. Calendar.add clamps to the month's last day, so an order on
     * 30 November with P3M expires on 28 or 29 February, while P1W adds exactly 168 hours, seven
     * days.
     */
    private fun updateExpiry(orderTime: Date?, period: String) {
        when (period) {
            "P1M" -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.MONTH, 1)
                Preferences.subscriptionExpires = cal.timeInMillis
            }

            "P3M" -> {
                val cal = Calendar.getInstance()
                cal.time = orderTime ?: Date()
                cal.add(Calendar.MONTH, 3)
                Preferences.subscriptionExpires = cal.timeInMillis
            }

            "P6M" -> {
                val cal = Calendar.getInstance()
                cal.time = orderTime ?: Date()
                cal.add(Calendar.MONTH, 6)
                Preferences.subscriptionExpires = cal.timeInMillis
            }

            "P1W" -> {
                Preferences.subscriptionExpires = (orderTime ?: Date()).addHours(168).time
            }

            "P1Y" -> {
                val cal = Calendar.getInstance()
                cal.time = orderTime ?: Date()
                cal.add(Calendar.YEAR, 1)
                Preferences.subscriptionExpires = cal.timeInMillis
            }
        }
    }

    /**
     * Uses the same period keys as updateExpiry but maps each to a few minutes, so P1Y expires 30
     * minutes after orderTime; unknown periods change nothing.
     */
    private fun updateTestExpiry(orderTime: Date?, period: String) {
        when (period) {
            "P1M" -> {
                Preferences.subscriptionExpires = (orderTime ?: Date()).addMinutes(5).time
            }

            "P3M" -> {
                Preferences.subscriptionExpires = (orderTime ?: Date()).addMinutes(10).time
            }

            "P6M" -> {
                Preferences.subscriptionExpires = (orderTime ?: Date()).addMinutes(15).time
            }

            "P1W" -> {
                Preferences.subscriptionExpires = (orderTime ?: Date()).addMinutes(5).time
            }

            "P1Y" -> {
                Preferences.subscriptionExpires = (orderTime ?: Date()).addMinutes(30).time
            }
        }
    }

    /**
     * Returns before any result arrives: the query is asynchronous and its callback does the work.
     * When the client is not ready, the refresh is queued and runs from onBillingSetupFinished
     * instead, so inAppBillingReady stays false until then.
     */
    suspend fun refreshPurchases() {
        if (!billingClient.isReady) {
            Log.d(TAG, "[refreshPurchases]-billingClient.isReady=false")
            refreshQued = true
            connect()
        } else {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // An empty list counts as an expired subscription: the expiry is set to now,
                    // and the cancellation event is tracked only if a purchase time was ever
                    // stored.
                    if (purchases.isEmpty()) {
                        Log.d(TAG, "No purchases found")
                        // We found no purchases. This users subscription has expired.
                        Preferences.subscriptionExpires = Date().time
                        Preferences.purchaseIsAutoRenewing = false
                        Preferences.purchaseToken = ""
                        if (Preferences.purchaseTime > 0) {
                            AnalyticsManager.trackEvent(AnalyticsEvent.InAPPSubscriptionCancelled)
                        }
                    }
                    for (purchase in purchases) {

                        // Unacknowledged purchases are handled unless their account id is present
                        // and differs from adId, or one of their products is already in progress.
                        // A purchase with no account id is still handled.
                        if (!purchase.isAcknowledged) {
                            if (purchase.accountIdentifiers?.obfuscatedAccountId.isNullOrEmpty()) {
                                Log.d(TAG, "Billing Id Recognised")
                                Log.d(
                                    TAG,
                                    "[refreshPurchases]- Potentially external Purchase"
                                )
                            } else if (purchase.accountIdentifiers?.obfuscatedAccountId?.trim() != App.instance!!.adId) {
                                Log.d(
                                    TAG,
                                    "[refreshPurchases]- Purchase found that does not belong to logged in user"
                                )
                                continue
                            }
                            /*
                                Skip purchases whose products are already being handled by
                                handlePurchase. This prevents potential duplicate processing.
                             */
                            if (currentlyProcessing.any { id -> purchase.products.contains(id) }) {
                                continue
                            }

                            App.instance?.getApplicationScope()?.launch(Dispatchers.IO) { handlePurchase(purchase) }
                        } else {
                            // Acknowledged purchases need a matching account id. Only
                            // auto-renewing ones go to handlePurchase again, which rewrites the
                            // stored token, time and renewal flag.
                            if (purchase.accountIdentifiers?.obfuscatedAccountId.isNullOrEmpty()) {
                                continue
                            }
                            Log.d(TAG,"Billing Id Recognised")
                            if (purchase.accountIdentifiers?.obfuscatedAccountId?.trim() == App.instance!!.adId) {
                                App.purchasedViaGoogle = true
                                if (purchase.isAutoRenewing) {
                                    App.instance?.getApplicationScope()?.launch(Dispatchers.IO) {
                                        handlePurchase(purchase)
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after any result code, so receivers of InAppBillingReady cannot assume the
                // query succeeded.
                inAppBillingReady = true
                RxBus.publish(InAppBillingReady())
            }
        }
    }

    /**
     * Drops only the listener; the billing connection and the singleton stay, and the next
     * getInstance call sets a listener again.
     */
    fun destroy() {
        myPurchaseListener = null
    }

    companion object {
        const val TAG = "IAPHelper"
        @Volatile
        private var instance: IAPHelper? = null

        // The latest caller's listener replaces the kept one: the MainActivity that created the
        // helper may be gone (on a first run it finishes at once for onboarding).
        @JvmStatic
        fun getInstance(productList: List<String>, listener: IPurchaseListener? = null): IAPHelper {
            // Creation is checked twice, once without the lock and once inside it, so productList
            // is used only by the first call and later lists are ignored. The listener is replaced
            // on every call, so a call that omits it sets null.
            return (instance ?: synchronized(this) {
                instance ?: IAPHelper(productList, listener).also {
                    instance = it
                }
            }).also { it.myPurchaseListener = listener }
        }
    }
}
