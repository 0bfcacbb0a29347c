// Stand-in for com.protectednet.utilizr.DeviceUuidFactory (the app maker's private library, not served by any registry): a stable id derived from the device's ANDROID_ID.
package com.protectednet.utilizr

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

class DeviceUuidFactory(private val context: Context) {

    /**
     * A name-based UUID of Settings.Secure.ANDROID_ID, or [fallback] when the id is missing or is
     * the value shared by many old devices.
     */
    @SuppressLint("HardwareIds")
    fun getLegacyHardwareId(fallback: String?): String? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c") return fallback
        return UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8)).toString()
    }
}
