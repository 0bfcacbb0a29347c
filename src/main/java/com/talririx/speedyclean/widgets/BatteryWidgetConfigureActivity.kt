package com.talririx.speedyclean.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.talririx.speedyclean.App

class BatteryWidgetConfigureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Find the widget id from the intent.
        val appWidgetId = intent?.extras?.let { extras ->
            extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID
            )
        } ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // A cancelled result tells the host not to place the widget.
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // Start the service
        val context: Context = App.applicationContext()
        // The service is started before the widget is confirmed, so it is running once the widget
        // appears.
        context.startService(Intent(context, BatteryUpdateService::class.java))

        // Return the widget ID as the result
        setResult(RESULT_OK, Intent().apply {
            // The host needs the same widget id back with RESULT_OK to finish adding it.
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        })
        finish()
    }
}
