/*
 * Supplies Kotpref models with SharedPreferences whose keys and values are encrypted on disk under
 * an AES-256-GCM master key.
 */
package com.talririx.speedyclean.loadables

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.chibatching.kotpref.PreferencesProvider

object EncryptedPreferencesProvider : PreferencesProvider {

    /**
     * Ignores name and mode, so every model using this provider reads and writes the one shared
     * encrypted file.
     */
    override fun get(context: Context, name: String, mode: Int): SharedPreferences {
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

        return EncryptedSharedPreferences.create(
                context,
                "secret_shared_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

}
