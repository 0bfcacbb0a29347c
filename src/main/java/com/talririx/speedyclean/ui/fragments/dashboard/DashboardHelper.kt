/*
 * Holds stateless lookups that the dashboard fragments call to pick a card background by list
 * position and to build their title, gauge and threat-count text. All of the text comes from calls
 * on L with templates holding {0} or {1} placeholders.
 */
package com.talririx.speedyclean.ui.fragments.dashboard

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R

object DashboardHelper {

    /**
     * Only the first card turns red, and only when threats exist. Position 0 without threats, or
     * any later position, gets the blue gradient.
     */
    fun getBackgroundForAdapterPos(context: Context, position: Int, hasThreats: Boolean): Drawable? {
        return ContextCompat.getDrawable(
            context,
            if (position == 0 && hasThreats) R.drawable.red_gradient // Malware
            else R.drawable.blue_gradient
        )
    }

    fun getTitleText(id: Int): String {
        return when (id) {
            R.id.speed_title -> L.t("Speed")
            R.id.clean_title -> L.t("Clean")
            R.id.security_title -> L.t("Security")
            R.id.progress_gauge -> L.t("Used")
            R.id.run_speed_test_title -> L.t("Run a Speed Test")
            else -> ""
        }
    }

    fun getGaugeUsedText(used: String, total: String): String {
        // The used value fills {0} and the total fills {1}, so swapping the arguments would
        // reverse the sentence.
        return L.t("{0} of {1}", used, total)
    }

    fun getMalwareThreatsTitle(numberOfThreats: Int): String {
        return L.p(
            "{0} Malware Threat",
            "{0} Malware Threats",
            numberOfThreats,
            numberOfThreats
        )
    }

    fun getMalwareThreatsText(numberOfThreats: Int): String {
        return L.p(
            "{0} Application contains Malware and should be removed",
            "{0} Applications contain Malware and should be removed",
            numberOfThreats,
            numberOfThreats
        )
    }
}
