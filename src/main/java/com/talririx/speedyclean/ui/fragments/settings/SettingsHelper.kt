/*
 * Supplies settings-screen text: a title, a label per menu item id, and the active language's
 * native name, all read through L.
 */
package com.talririx.speedyclean.ui.fragments.settings

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R

object SettingsHelper {

    val settingsTitle: String
        get() {
            return L.t("Settings")
        }

    /**
     * Ids not listed here yield an empty string.
     */
    fun getSettingItemName(id: Int) =
        when (id) {
            R.id.settings_subscription -> L.t("Manage Subscription")
            R.id.settings_language -> L.t("Language")
            R.id.settings_share -> L.t("Share with Friends")
            R.id.settings_support -> L.t("Support")
            R.id.settings_privacy -> L.t("Privacy Policy")
            R.id.settings_terms -> L.t("Terms of Use")
            R.id.settings_license -> L.t("Open Source Licenses")
            R.id.settings_version -> L.t("Version")
            else -> ""
        }

    /**
     * first throws when no entry in L.supportedLanguagesSorted has an ietfLanguageTag equal to
     * L.currentLanguage.
     */
    val currentLanguage: String
        get() = L.supportedLanguagesSorted.first { it.ietfLanguageTag == L.currentLanguage }.nativeName
}
