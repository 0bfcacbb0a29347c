/*
 * Supplies the speed-test screen's localized text: its title, each test item's label looked up by
 * view id, the action button label for each status, and a location line.
 */
package com.talririx.speedyclean.ui.fragments.speedtest

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R

object SpeedTestHelper {
    val speedTestTitle get() = L.t("Speed Test")

    fun getTestTitle(id: Int): String {
        return when (id) {
            R.id.download_item -> L.t("Download")
            R.id.upload_item -> L.t("Upload")
            else -> ""
        }
    }

    fun getButtonText(status: SpeedTestStatus): String {
        return when (status) {
            SpeedTestStatus.NOT_RUN -> L.t("Run a Speed Test")
            SpeedTestStatus.RUNNING -> L.t("Stop")
            SpeedTestStatus.COMPLETED -> L.t("Test Again")
        }
    }

    /**
     * A null location shows the translated word for unknown inside the location template.
     */
    fun getLocationText(location: String?): String =
        L.t("Location: {0}", location ?: L.t("Unknown"))
}
