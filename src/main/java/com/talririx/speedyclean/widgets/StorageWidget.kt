package com.talririx.speedyclean.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.splash.SplashRoutingActivity

/**
 * Shared provider for both storage sizes. The runtime subclass picks the layout and which ids are
 * redrawn.
 */
open class StorageWidget : AppWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val manager = AppWidgetManager.getInstance(context)
            if (intent.hasExtra("extra_widget_theme")) {
                // Set the theme directly from the Intent
                WidgetData.widgetTheme = intent.getSerializableExtra("extra_widget_theme") as WidgetThemeType
            }
            // Only ids of this runtime class are fetched, so a broadcast to one size leaves the
            // other size alone.
            val ids = manager.getAppWidgetIds(
                ComponentName(
                    context,
                    this@StorageWidget::class.java
                )
            )
            // One storage reading is shared by every id in this pass.
            updateAppWidgets(context, manager, ids, createStorageEntry(context))
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        updateAppWidgets(context, appWidgetManager, appWidgetIds, createStorageEntry(context))
    }

    private fun updateAppWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        entry: StorageEntry,
    ) {
        val theme = WidgetData.widgetTheme.theme
        // Any class except StorageWidgetSmall, including the base class, gets the large layout.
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
            // Only the large layout has the logo and the "of total" line.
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
                // NO_HISTORY keeps the splash routing activity off the back stack.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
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

            appWidgetManager.updateAppWidget(id, views)
        }
    }

    companion object {
        /**
         * Combines both size providers. Use this to reach every storage widget, not
         * getAppWidgetIds on one class.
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
