/*
 * Supplies the video results screen's localized selection and delete button texts, each built from
 * singular and plural templates with the count, plus a fixed section subtitle.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.videos

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.ui.fragments.cleaners.media.base.BaseMediaResultsHelper

object VideosCleanResultsHelper : BaseMediaResultsHelper {
    override fun getActionButtonText(count: Int): String {
        return L.p("{0} Video Selected", "{0} Videos Selected", count, count)
    }

    override fun getConfirmButtonText(count: Int): String {
        return L.p("Delete {0} Video", "Delete {0} Videos", count, count)
    }
    
    fun getSubtitleText(): String {
        return L.t("Similar Videos")
    }
}
