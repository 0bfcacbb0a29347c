/*
 * Sends analytics events to App Center, keyed by the enum name. One-time events are guarded by a
 * flag stored in private shared preferences: the flag is checked first, written before sending,
 * and later calls for the same event return early. Purchase and subscription calls skip that guard
 * and always send price, currency and period, plus token and order id for subscriptions.
 */
package com.talririx.speedyclean.analytics

import android.content.Context
import android.content.SharedPreferences

import com.android.billingclient.api.Purchase
import com.microsoft.appcenter.analytics.Analytics
import com.talririx.speedyclean.App
import com.talririx.speedyclean.util.SubscriptionInfo

class AppCenterAnalyticsProvider : IAnalyticsProvider {

    /**
     * Null when App.instance is null; then hasBeenTracked always returns false and logTracking
     * writes nothing, so one-time events are sent on every call.
     */
    private val sharedPref: SharedPreferences? = App.instance?.getSharedPreferences("com.talririx.speedyclean.APP_CENTER_ANALYTICS", Context.MODE_PRIVATE)
    private val prefix = "app_center_share"

    override fun trackEvent(event: AnalyticsEvent) {
        // The flag is written before the event is sent, so a second call for Installed returns at
        // the check above even if the first send did not reach the service.
        if (event.shouldTrackOnce()) {
            if (this.hasBeenTracked(event)) return
            this.logTracking(event)
        }

        Analytics.trackEvent(event.name)
    }

    override fun trackEventWithExtras(event: AnalyticsEvent, extras: Map<String, String>) {
        if (event.shouldTrackOnce()) {
            if (this.hasBeenTracked(event)) return
            this.logTracking(event)
        }

        // An empty map sends the bare event name, the same form trackEvent uses.
        if (extras.isEmpty())
            Analytics.trackEvent(event.name)
        else
            Analytics.trackEvent(event.name, extras)
    }

    override fun trackPurchase(event: AnalyticsEvent, product: SubscriptionInfo) {
        val dict = mutableMapOf<String, String>()
        // Price is turned into its string form so it fits the String-only property map.
        dict["Price"] = "${product.price}"
        dict["Currency"] = product.currency
        dict["Period"] = product.billingPeriod
        Analytics.trackEvent(event.name, dict)
    }

    override fun trackSubscription(event: AnalyticsEvent, product: SubscriptionInfo, purchase: Purchase) {
        val dict = mutableMapOf<String, String>()
        dict["Price"] = "${product.price}"
        dict["Currency"] = product.currency
        dict["Period"] = product.billingPeriod
        dict["PurchaseToken"] = purchase.purchaseToken
        // A null order id is stored as an empty string so the map keeps only non-null values.
        dict["OrderId"] = purchase.orderId.orEmpty()

        Analytics.trackEvent(event.name, dict)
    }

    private fun hasBeenTracked(event: AnalyticsEvent): Boolean {
        // The key joins the prefix and the enum name, for example "app_center_shareInstalled"; a
        // missing key reads back as an empty string.
        val storedName = sharedPref?.getString("$prefix${event.name}", "")
        // Any non-empty stored value counts as tracked; logTracking stores the event name, which
        // is never empty.
        return storedName.isNullOrEmpty() == false
    }

    private fun logTracking(event: AnalyticsEvent) {
        val editor = sharedPref?.edit() ?: return
        editor.putString("$prefix${event.name}", event.name)
        editor.apply()
    }
}
