/*
 * Acts as a single shared fan-out point for analytics. Providers register here, and each track
 * call is forwarded to every registered provider in registration order, passing its arguments
 * unchanged. The manager adds no filtering of its own, so one-time handling is left to each
 * provider.
 */
package com.talririx.speedyclean.analytics

import com.android.billingclient.api.Purchase
import com.talririx.speedyclean.util.SubscriptionInfo

object AnalyticsManager {
    /**
     * Shared by every call on this object; the list is a plain mutable list with no locking of its
     * own.
     */
    private val providers = mutableListOf<IAnalyticsProvider>()

    fun registerProvider(provider: IAnalyticsProvider) {
        // Duplicates are detected with the provider's equals, so registering the same instance
        // twice leaves a single entry and each event is still sent once to it.
        if (providers.contains(provider))
            return

        providers.add(provider)
    }

    fun unRegisterProvider(provider: IAnalyticsProvider) {
        providers.remove(provider)
    }

    /**
     * With no providers registered, this and the other track calls do nothing.
     */
    fun trackEvent(event: AnalyticsEvent) {
        this.providers.forEach {
            it.trackEvent(event)
        }
    }

    fun trackPurchase(event: AnalyticsEvent, product: SubscriptionInfo) {
        this.providers.forEach {
            it.trackPurchase(event, product)
        }
    }

    fun trackSubscription(event: AnalyticsEvent, product: SubscriptionInfo, purchase: Purchase) {
        this.providers.forEach {
            it.trackSubscription(event, product, purchase)
        }
    }

    fun trackEventWithExtras(event: AnalyticsEvent, extras: Map<String, String>) {
        this.providers.forEach {
            it.trackEventWithExtras(event, extras)
        }
    }
}
