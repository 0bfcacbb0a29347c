package com.talririx.speedyclean.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the Google advertising id through Play services.
 */
class AdvertisingInfo(private val context: Context) {

    /**
     * Runs on the IO dispatcher, since Play services refuses this call on the main thread.
     * Throws when no id can be had: Play services missing or failing, or the user has opted out
     * of personalised ads (the id is then empty or all zeros, which would be shared by every such
     * user).
     */
    suspend fun getAdvertisingId(): String = withContext(Dispatchers.IO) {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        val id = info.id
        if (info.isLimitAdTrackingEnabled || id == null || id.isBlank() || id.all { it == '0' || it == '-' }) {
            throw IllegalStateException("No advertising id available")
        }
        id
    }
}
