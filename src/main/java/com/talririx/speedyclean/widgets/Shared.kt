/*
 * Helpers for widget drawing: a colour with a percentage alpha, and a rounded background bitmap in
 * the theme's colour.
 */
package com.talririx.speedyclean.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build

import androidx.core.graphics.ColorUtils

import com.protectednet.utilizr.toBitmap
import com.talririx.speedyclean.util.getPx

/**
 * Opacity is a percentage, not clamped here; 50 gives alpha 127, because 127.5 is truncated.
 */
fun colorWithOpacity(hex: String, opacity: Int): Int {
    val newAlpha = (255 * (opacity / 100f)).toInt()
    return ColorUtils.setAlphaComponent(Color.parseColor(hex), newAlpha)
}

fun createWidgetBackground(context: Context, theme: WidgetTheme): Bitmap {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // On S and later the corners use the system widget radius; older versions use 25 getPx
        // units.
        cornerRadius =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.resources.getDimension(android.R.dimen.system_app_widget_background_radius)
            } else {
                getPx(25).toFloat()
            }
        setColor(theme.backgroundColor)
    }.toBitmap()
}
