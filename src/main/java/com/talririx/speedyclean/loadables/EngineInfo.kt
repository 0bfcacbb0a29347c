/*
 * Kotpref store for engine state; each property reads or writes its preference on access,
 * notificationId defaulting to 1200.
 */
package com.talririx.speedyclean.loadables

import com.chibatching.kotpref.KotprefModel

object EngineInfo : KotprefModel() {

    var notificationId by intPref(1200)
    var lastMavapiUpdaterResponse by stringPref()
    var lastAVDefinitionUpdate by longPref()
    var purchasedViaGoogle by booleanPref()

}
