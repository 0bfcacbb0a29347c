/*
 * Collects the localized strings for the contacts cleaner screens. Each function calls L.t when it
 * is invoked, so the text is translated at that moment rather than cached.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts

import com.protectednet.utilizr.GetText.L

object ContactsCleanResultsHelper {
    fun getDuplicateContactsTitle() = L.t("Duplicate Contacts")
    /**
     * The count is passed as the argument for the {0} placeholder, so the text is the bare number.
     */
    fun formatContactCount(count: Int) = L.t("{0}", count)
    fun getSubtitleText() = L.t("Merge")
    fun getActionButtonText() = L.t("Merge Contacts")
    fun getActionButtonAltText() = L.t("Remove Deselected Contacts")
    fun getMergedContactTitle() = L.t("Merged Contact")
    fun getDuplicatesTitle() = L.t("Duplicates")
    fun getSelectAllText() = L.t("Select All")
    fun getDeselectAllText() = L.t("Deselect All")
    fun getNothingToMergeText() = L.t("Nothing to merge")
    fun getSuccessText() = L.t("Contacts Merged")
}
