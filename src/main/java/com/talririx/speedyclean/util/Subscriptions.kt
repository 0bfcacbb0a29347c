package com.talririx.speedyclean.util

import com.android.billingclient.api.ProductDetails

/**
 * Price, currency and ISO 8601 billing period ("P1M") of a product. For a subscription this is the
 * recurring base phase of the first offer, the offer buyProduct purchases, so a free or discounted
 * introductory phase before it does not count. A one-time product has an empty period. A product
 * with neither gives a price of 0.
 */
fun getSubscriptionInfo(details: ProductDetails): SubscriptionInfo {
    val phases = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
    val phase = phases?.lastOrNull { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING }
        ?: phases?.lastOrNull()
    if (phase != null) {
        return SubscriptionInfo(
            price = phase.priceAmountMicros / 1_000_000.0,
            currency = phase.priceCurrencyCode,
            billingPeriod = phase.billingPeriod
        )
    }
    val oneTime = details.oneTimePurchaseOfferDetails
    return SubscriptionInfo(
        price = (oneTime?.priceAmountMicros ?: 0L) / 1_000_000.0,
        currency = oneTime?.priceCurrencyCode ?: "",
        billingPeriod = ""
    )
}
