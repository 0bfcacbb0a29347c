/*
 * Holds a subscription's price together with its currency and billing period as plain values.
 */
package com.talririx.speedyclean.util

data class SubscriptionInfo(
        val price: Double,
        val currency: String,
        val billingPeriod: String
)
