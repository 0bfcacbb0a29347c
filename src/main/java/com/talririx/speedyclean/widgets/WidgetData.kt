/*
 * Stores the widget theme in Kotpref preferences opened in multi-process mode, committing each
 * write at once, with DARK as the default.
 */
package com.talririx.speedyclean.widgets

import android.content.Context
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.enumpref.enumValuePref
import com.talririx.speedyclean.App

object WidgetData : KotprefModel(App.applicationContext()) {
    override val kotprefMode: Int = Context.MODE_MULTI_PROCESS
    override val commitAllPropertiesByDefault: Boolean = true

    var widgetTheme by enumValuePref(WidgetThemeType.DARK)
}
