/*
 * Renders the home-screen storage widget. A storage snapshot becomes a StorageEntry, and
 * updateAppWidgets builds RemoteViews for each widget id: a themed background, text, icon tint and
 * a ring bitmap from createCircleBitmap. The theme comes from WidgetData, which an update
 * broadcast may overwrite before drawing. The concrete subclass selects the small or large layout,
 * and every tap opens SplashRoutingActivity.
 */
package com.talririx.speedyclean.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.widget.RemoteViews

import androidx.core.graphics.createBitmap
import androidx.core.graphics.withRotation
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.splash.SplashRoutingActivity
import com.talririx.speedyclean.util.DeviceUtil
import com.talririx.speedyclean.util.formatBytes
import com.talririx.speedyclean.util.getPx

open class StorageWidget : AppWidgetProvider() {
    /**
     * Update broadcasts are handled here without calling super, so the ids are the running
     * subclass's own placed instances rather than ids from the broadcast, and each broadcast reads
     * a new storage snapshot.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val manager = AppWidgetManager.getInstance(context)
            // A theme extra is saved to WidgetData first, so this render and later ones use it.
            if (intent.hasExtra("extra_widget_theme")) {
                // Set the theme directly from the Intent
                WidgetData.widgetTheme = intent.getSerializableExtra("extra_widget_theme") as WidgetThemeType
            }
            val ids = manager.getAppWidgetIds(
                ComponentName(
                    context,
                    this@StorageWidget::class.java
                )
            )
            updateAppWidgets(context, manager, ids, createStorageEntry(context))
        } else {
            super.onReceive(context, intent)
        }
    }

    /**
     * Redraws the given ids with a newly read storage snapshot.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        updateAppWidgets(context, appWidgetManager, appWidgetIds, createStorageEntry(context))
    }

    /**
     * Every id gets the same entry and theme, and the size variant is derived once from the
     * runtime class.
     */
    private fun updateAppWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        entry: StorageEntry,
    ) {
        val theme = WidgetData.widgetTheme.theme
        // Only StorageWidgetSmall maps to SMALL; StorageWidgetLarge, and the base class itself,
        // fall through to LARGE.
        val size = when (this::class.java) {
            StorageWidgetSmall::class.java -> WidgetSize.SMALL
            else -> WidgetSize.LARGE
        }

        for (id in appWidgetIds) {
            val views = RemoteViews(
                context.packageName,
                when (size) {
                    WidgetSize.SMALL -> R.layout.widget_storage_small
                    WidgetSize.LARGE -> R.layout.widget_storage_large
                }
            )
            // The rounded background bitmap is rebuilt for every id.
            views.setImageViewBitmap(
                R.id.widget_background,
                createWidgetBackground(context, theme)
            )
            views.setTextViewText(R.id.storage_widget_title, L.t("Storage"))
            views.setTextColor(R.id.storage_widget_title, theme.textColor)
            views.setTextViewText(R.id.storage_widget_value, entry.used)
            views.setTextColor(R.id.storage_widget_value, theme.valueTextColor)
            views.setInt(
                R.id.storage_widget_icon,
                "setColorFilter",
                when (size) {
                    WidgetSize.SMALL -> theme.storage.smallIconColor
                    WidgetSize.LARGE -> theme.storage.largeIconColor
                }
            )
            // Only the large layout gets the logo tint and the line showing the total, where the
            // {0} placeholder becomes the formatted total.
            if (size == WidgetSize.LARGE) {
                views.setInt(R.id.storage_widget_logo, "setColorFilter", theme.logoColor)
                views.setTextViewText(
                    R.id.storage_widget_value_extra,
                    L.t("of {0}", entry.total)
                )
                views.setTextColor(
                    R.id.storage_widget_value_extra,
                    theme.storage.secondaryTextColor
                )
            }
            views.setImageViewBitmap(
                R.id.storage_widget_indicator_circle,
                createCircleBitmap(entry, size, theme)
            )

            // Register an onClickListener
            val intent = Intent(context, SplashRoutingActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
            // Request code 0 and an identical intent give every widget the same PendingIntent;
            // from M on it is created immutable.
            val pendingIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context,
                        0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        0
                    )
                }
            views.setOnClickPendingIntent(R.id.widget_root, pendingIntent)

            // Each call replaces the whole view set for that id.
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    companion object {
        /**
         * Concatenates the ids of both variants; the result is empty when neither is placed.
         */
        fun getStorageWidgetIds(context: Context): IntArray {
            val manager = AppWidgetManager.getInstance(context)

            // Combine results
            return manager.getAppWidgetIds(
                ComponentName(
                    context,
                    StorageWidgetSmall::class.java
                )
            ) + manager.getAppWidgetIds(
                ComponentName(context, StorageWidgetLarge::class.java)
            )
        }
    }
}

/**
 * Reads device storage once and formats both byte counts for display.
 */
fun createStorageEntry(context: Context): StorageEntry {
    val info = DeviceUtil.getTotalDeviceStorageInfo(context)
    val used = info.usedBytes.formatBytes()
    val total = info.totalBytes.formatBytes()
    // Float division gives the used fraction, so 16 GB of 64 GB gives 0.25; a total of zero yields
    // NaN or Infinity, not an exception.
    return StorageEntry(info.usedBytes.toFloat() / info.totalBytes, used, total)
}

/**
 * Draws a ring: a full track circle, then a round-capped arc whose sweep is the percentage times
 * 360 degrees.
 */
fun createCircleBitmap(entry: StorageEntry, size: WidgetSize, theme: WidgetTheme): Bitmap {
    val width = getPx(
        if (size == WidgetSize.LARGE) 62 else 44
    )
    val bm = createBitmap(width, width)

    // Create a canvas to draw onto the Bitmap
    val canvas = Canvas(bm)

    // Set the stroke width for the border
    val paint = Paint().apply {
        isAntiAlias = true
        // Large rings use a thicker stroke: 8 getPx units against 6.
        strokeWidth = getPx(if (size == WidgetSize.LARGE) 8 else 6).toFloat()
    }

    // Draw the border (circle outline)
    paint.apply {
        color = theme.storage.circleBorderColor
        style = Paint.Style.STROKE
    }
    // The radius is half the width minus the stroke width. A stroke is centred on its path, so
    // this leaves a half-stroke margin. The arc rectangle below is inset by the same amount, so
    // both shapes lie on one circle.
    canvas.drawCircle(
        bm.width / 2f,
        bm.width / 2f,
        bm.width / 2 - paint.strokeWidth,
        paint
    )

    // Draw the arc (fill part) based on the percentage
    paint.apply {
        color = theme.storage.circleFillColor
        strokeCap = Paint.Cap.ROUND
    }

    // Center the arc
    canvas.withRotation(
        -(entry.percentage * 360 / 2 - 45),
        canvas.width / 2f,
        canvas.height / 2f
    ) {
        // The canvas is rotated by 45 minus 180 times the percentage, so the arc, which starts at
        // angle 0 and sweeps clockwise, always has its midpoint at 45 degrees. For 0.5 the
        // rotation is -45, and the arc runs from -45 to 135.
        canvas.drawArc(
            RectF(
                paint.strokeWidth,
                paint.strokeWidth,
                bm.width - paint.strokeWidth,
                bm.height - paint.strokeWidth
            ),
            0f,
            entry.percentage * 360,
            false,
            paint
        )
    }
    return bm
}
