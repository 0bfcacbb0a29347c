package com.talririx.speedyclean.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Shared provider for both battery widget sizes. Update broadcasts are handed to
 * BatteryUpdateService instead of onUpdate, using the theme in the intent or else the stored one.
 */
open class BatteryWidget : AppWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            if (intent.hasExtra("extra_widget_theme")) {
                // Set the theme directly from the Intent
                val theme = intent.getSerializableExtra("extra_widget_theme") as WidgetThemeType
                BatteryUpdateService.onWidgetUpdate(theme)
            } else {
                // When Android update the widget, use the stored theme
                BatteryUpdateService.onWidgetUpdate(WidgetData.widgetTheme)
            }
        } else {
            // Other actions go through AppWidgetProvider so that onDeleted and the other callbacks
            // still run.
            super.onReceive(context, intent)
        }
    }

    /**
     * Called when widget instances are removed from the home screen.
     * If no battery widget is left, stop the service
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        // Counts both sizes, so the service stops only when no small or large battery widget is
        // left.
        if (getBatteryWidgetIds(context).isEmpty()) {
            context.stopService(Intent(context, BatteryUpdateService::class.java))
        }
    }

    companion object {
        fun getBatteryWidgetIds(context: Context): IntArray {
            val manager = AppWidgetManager.getInstance(context)

            // Combine results
            return manager.getAppWidgetIds(ComponentName(context, BatteryWidgetSmall::class.java)) + manager.getAppWidgetIds(
                ComponentName(context, BatteryWidgetLarge::class.java)
            )
        }
    }
}
