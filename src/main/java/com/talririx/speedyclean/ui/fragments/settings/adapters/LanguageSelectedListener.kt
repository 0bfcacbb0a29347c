/*
 * Callback through which LanguageSelectorAdapter reports the language row the user tapped.
 */
package com.talririx.speedyclean.ui.fragments.settings.adapters

import com.protectednet.utilizr.GetText.SupportedLanguage

interface LanguageSelectedListener {
    fun onLanguageSelected(language: SupportedLanguage)
}
