/*
 * Defines the calls each analytics backend must handle: plain events, events with string extras,
 * purchases described by SubscriptionInfo, and subscriptions that also carry a billing Purchase.
 */
package com.talririx.speedyclean.analytics

import com.android.billingclient.api.Purchase
import com.talririx.speedyclean.util.SubscriptionInfo

interface IAnalyticsProvider {
    fun trackEvent(event: AnalyticsEvent)
    fun trackEventWithExtras(event: AnalyticsEvent, extras: Map<String, String>)
    fun trackPurchase(event: AnalyticsEvent, product: SubscriptionInfo)
    fun trackSubscription(event: AnalyticsEvent, product: SubscriptionInfo, purchase: Purchase)
}
