package com.talririx.speedyclean.util

import com.android.billingclient.api.Purchase

/**
 * Receives the outcome of purchases handled by [IAPHelper]. Callbacks may arrive on a background
 * thread.
 */
interface IPurchaseListener {
    /**
     * A purchase was started but awaits payment (e.g. cash at a shop).
     */
    fun onPendingPurchaseDetected()

    suspend fun onPurchaseCompleted(purchase: Purchase)

    /**
     * [acknowledged] is true once Google Play has accepted the acknowledgement.
     */
    fun onPurchaseAcknowledged(acknowledged: Boolean)

    /**
     * [error] is a message ready to show to the user.
     */
    fun onError(error: String)
}
