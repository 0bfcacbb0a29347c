/*
 * Builds the pluralized, localized texts for the threat list: the title, the subtitle and the two
 * button labels. Each text comes from a count passed in by the caller.
 */
package com.talririx.speedyclean.ui.fragments.threatlist

import com.protectednet.utilizr.GetText.L

object ThreatListHelper {

    fun getTitle(threatCount: Int): String =
        L.p("{0} Threat Found", "{0} Threats Found", threatCount, threatCount)

    fun getSubtitle(threatCount: Int): String =
        L.p(
            "We recommend removing the following application",
            "We recommend removing the following applications",
            threatCount
        )

    fun getConfirmButtonText(threatCount: Int): String =
        L.p("Remove Threat", "Remove Threats", threatCount)

    /**
     * Selecting 5 of 5 items gives "Remove All Threats", while 2 of 5 gives "Remove 2 Threats".
     */
    fun getActionButtonText(selectedCount: Int, itemCount: Int): String =
        if (selectedCount == itemCount) {
            L.t("Remove All Threats")
        } else {
            L.p("Remove {0} Threat", "Remove {0} Threats", selectedCount, selectedCount)
        }
}
