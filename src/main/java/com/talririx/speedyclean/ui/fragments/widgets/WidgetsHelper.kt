/*
 * Supplies the widget screen's translated texts through L.t and picks a tick color resource that
 * contrasts with the chosen widget theme.
 */
package com.talririx.speedyclean.ui.fragments.widgets

import androidx.annotation.ColorRes
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.widgets.WidgetThemeType

object WidgetsHelper {
    fun getTitle() = L.t("Widgets")
    fun getTabTitles() = listOf(L.t("Storage"), L.t("Battery"))
    fun getStyleTitle() = L.t("Widget Style")
    fun getColorTitle() = L.t("Color")

    /**
     * Dark and blue themes get a white tick, and pale and white themes a dark one; as an
     * expression, the when must cover every theme.
     */
    @ColorRes
    fun getTickColor(theme: WidgetThemeType) = when (theme) {
        WidgetThemeType.DARK, WidgetThemeType.BLUE -> R.color.widget_white
        WidgetThemeType.PALE, WidgetThemeType.WHITE -> R.color.widget_dark
    }
    fun getButtonTitle() = L.t("Save Widget")
}
