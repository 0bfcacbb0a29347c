/*
 * Supplies the localized labels for the photo results screen: the selection and delete button
 * texts required by the base media helper, plus a subtitle and a title for each ResultTab. Every
 * method is a stateless lookup, so callers may use them in any order.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.photos

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.ui.fragments.cleaners.media.base.BaseMediaResultsHelper

object PhotosCleanResultsHelper : BaseMediaResultsHelper {
    override fun getActionButtonText(count: Int): String {
        return L.p("{0} Photo Selected", "{0} Photos Selected", count, count)
    }

    override fun getConfirmButtonText(count: Int): String {
        return L.p("Delete {0} Photo", "Delete {0} Photos", count, count)
    }
    
    /**
     * Each branch passes a singular and a plural template and gives photoCount twice, once as the
     * count and once as the {0} value. Because the when covers every ResultTab, a new tab without
     * a branch will not compile.
     */
    fun getSubtitleForTab(currentTab: ResultTab, photoCount: Int): String {
        return when (currentTab) {
            ResultTab.SCREENSHOTS -> L.p("{0} Screenshot", "{0} Screenshots", photoCount, photoCount)
            ResultTab.SIMILAR -> L.p("{0} Similar Photo", "{0} Similar Photos", photoCount, photoCount)
            ResultTab.DUPLICATES -> L.p("{0} Duplicate Photo", "{0} Duplicate Photos", photoCount, photoCount)
            ResultTab.BLURRED -> L.p("{0} Blurred Photo", "{0} Blurred Photos", photoCount, photoCount)
            ResultTab.PLACES -> L.p("{0} Place", "{0} Places", photoCount, photoCount)
        }
    }
    
    fun getTabTitle(tab: ResultTab): String {
        return when (tab) {
            ResultTab.SCREENSHOTS -> L.t("Screenshots")
            ResultTab.SIMILAR -> L.t("Similar Photos")
            ResultTab.DUPLICATES -> L.t("Duplicate Photos")
            ResultTab.BLURRED -> L.t("Blurred")
            ResultTab.PLACES -> L.t("Places")
        }
    }
}
