/*
 * Persistent settings and purchase state, routed through EncryptedPreferencesProvider so every
 * property here is encrypted at rest.
 */
package com.talririx.speedyclean.loadables

import com.chibatching.kotpref.KotprefModel
import com.talririx.speedyclean.App

/**
 * App.instance must be set before this object is first touched; if it is null, the initializer
 * throws.
 */
object Preferences : KotprefModel(
        App.instance!!.applicationContext, EncryptedPreferencesProvider) {
    //encrypt this shiii
    var hasEverPurchased by booleanPref()
    var purchaseIsAutoRenewing by booleanPref(default = false)
    var purchaseTime by longPref()
    var fireBaseToken by stringPref()
    var deviceTokenSent by booleanPref()
    var purchaseToken by stringPref()
    /**
     * Reads 0 until an expiry has been stored.
     */
    var subscriptionExpires by longPref(0)
    var seenOnboarding by booleanPref()
    var shouldRunFirstScan by booleanPref()
    var preferredLanguage by stringPref()
    var bypassIap by booleanPref()
    var hasAgreedToAvDisclosure by booleanPref()
}
