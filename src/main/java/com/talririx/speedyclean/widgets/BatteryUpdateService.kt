/*
 * Runs a foreground service that tracks battery charge and shows it on a notification and on every
 * small and large battery widget. onCreate prepares the channel, launch intent and widget manager,
 * then registers for battery broadcasts. Each battery broadcast and each start command reloads
 * BatteryInfo, reposts the notification and redraws the widgets. Theme changes arrive from
 * onWidgetUpdate as an ACTION_UPDATE broadcast, and the running service stores them in
 * WidgetData.widgetTheme.
 */
package com.talririx.speedyclean.widgets

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.R
import com.talririx.speedyclean.splash.SplashRoutingActivity
import com.talririx.speedyclean.util.px

class BatteryUpdateService : Service() {
	companion object {
		const val ACTION_UPDATE = "action_update"
		const val CHANNEL_MAIN = "main"
		const val NOTIFICATION_MAIN = 124345

		/**
		 * Shared by the companion and all instances. onWidgetUpdate and onCreate both set it, and
		 * it must be set before getWidgetIds runs.
		 */
		private lateinit var widgetManager: AppWidgetManager

		fun onWidgetUpdate(theme: WidgetThemeType) {
			// The broadcast names no package or component. In this code only updateReceiver
			// handles it, so the theme is applied only while the service is running.
			widgetManager = AppWidgetManager.getInstance(App.applicationContext())

			val context = App.applicationContext()
			val intent = Intent()
			intent.action = ACTION_UPDATE
			intent.putExtra("extra_widget_theme", theme)
			context.sendBroadcast(intent)
		}
	}

	private val batteryChanged = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
	private lateinit var info: BatteryInfo

	private val batteryInfoReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			if (intent.action == Intent.ACTION_BATTERY_CHANGED)
				update(intent)
		}
	}

	private val updateReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			if (intent.action == ACTION_UPDATE && intent.hasExtra("extra_widget_theme")) {
				val theme = intent.getSerializableExtra("extra_widget_theme") as WidgetThemeType
				WidgetData.widgetTheme = theme
				updateWidgets(theme)
			}
		}
	}

	private var notificationManager: NotificationManager? = null
	private var notificationBuilder: Notification.Builder? = null

	private lateinit var launchPendingIntent: PendingIntent

	override fun onBind(intent: Intent?): IBinder? = null

	override fun onCreate() {
		info = BatteryInfo()

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notificationManager == null) {
				notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			}

			// Below Android P the channel uses low importance, and from P on it uses minimum
			// importance; it also has no sound, lights, vibration or badge.
			val importance = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				NotificationManager.IMPORTANCE_LOW
			} else {
				NotificationManager.IMPORTANCE_MIN
			}

			val channel = NotificationChannel(CHANNEL_MAIN, getString(R.string.notif_channel_main_name), importance).apply {
				setSound(null, null)
				enableLights(false)
				enableVibration(false)
				setShowBadge(false)
				lockscreenVisibility = Notification.VISIBILITY_SECRET
			}

			notificationManager!!.createNotificationChannel(channel)
			notificationBuilder = Notification.Builder(this, CHANNEL_MAIN)
		}

		val intent = Intent(this, SplashRoutingActivity::class.java)
		intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
		// FLAG_IMMUTABLE exists from Android M on, and newer Android versions require a mutability
		// flag on a PendingIntent; older versions pass no flags.
		launchPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
		else
			PendingIntent.getActivity(this, 0, intent, 0)

		widgetManager = AppWidgetManager.getInstance(this)

		// For ACTION_BATTERY_CHANGED, registerReceiver returns the current sticky intent, so info
		// holds real values before the first broadcast arrives; the !! assumes that intent exists.
		val batteryStatus = registerReceiver(batteryInfoReceiver, batteryChanged)
		info.load(batteryStatus!!)

		registerReceiver(updateReceiver, IntentFilter(ACTION_UPDATE))
	}

	override fun onDestroy() {
		unregisterReceiver(batteryInfoReceiver)
		unregisterReceiver(updateReceiver)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager?.cancelAll()

		// After the service stops, the widgets are redrawn once more with 0% and an Unknown state
		// instead of a stale charge.
		info.percentage = 0f
		info.state = L.t("Unknown")

		updateWidgets(WidgetData.widgetTheme)

		stopForeground(true)
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// With a null receiver this only reads the sticky battery intent and registers nothing.
		// update then calls startForeground, which a service started in the foreground must do
		// promptly.
		val batteryStatus = registerReceiver(null, batteryChanged)
		update(batteryStatus)

		// START_STICKY asks the system to recreate the service after it is killed; the start
		// intent itself is not used.
		return START_STICKY
	}

	private fun prepareNotification() {
		// Only reached from update on Android O and later, where onCreate has created the builder.
		// A fraction of 0.876 gives 87.6, truncated to the title "87% Battery".
		notificationBuilder!!.apply {
			setSmallIcon(R.drawable.ic_speed_notification)
			setOngoing(false)
			setShowWhen(false)
			setChannelId(CHANNEL_MAIN)
			setContentTitle(L.t("{0}% Battery", (info.percentage * 100).toInt()))
			setContentIntent(launchPendingIntent)

			setVisibility(Notification.VISIBILITY_PUBLIC)
		}
	}

	private fun update(batteryStatus: Intent?) {
		if (batteryStatus != null) {
			info.load(batteryStatus)
		}

		// The notification is rebuilt on every battery change; before Android O, an empty
		// Notification with id 1 is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			prepareNotification()
			startForeground(NOTIFICATION_MAIN, notificationBuilder!!.build())
		} else
			startForeground(1, Notification())

		updateWidgets(WidgetData.widgetTheme)
	}

	private fun getWidgetIds(): IntArray {
		val smallWidgetIds = widgetManager.getAppWidgetIds(ComponentName(this, BatteryWidgetSmall::class.java))
		val largeWidgetIds = widgetManager.getAppWidgetIds(ComponentName(this, BatteryWidgetLarge::class.java))

		return smallWidgetIds + largeWidgetIds
	}

	private fun updateWidgets(widgetThemeType: WidgetThemeType) {
		val theme = widgetThemeType.theme

		getWidgetIds().map { widgetId ->
			val appWidgetInfo = widgetManager.getAppWidgetInfo(widgetId)
			if (appWidgetInfo != null) {
				// Any provider other than BatteryWidgetSmall is drawn with the large layout.
				val widgetSize = if (appWidgetInfo.provider.className == BatteryWidgetSmall::class.java.name)
					WidgetSize.SMALL
				else
					WidgetSize.LARGE

				val isSmall = widgetSize == WidgetSize.SMALL

				val views = RemoteViews(packageName, if (isSmall) R.layout.widget_battery_small else R.layout.widget_battery_large)

				views.setImageViewBitmap(R.id.widget_background, createWidgetBackground(this, theme))

				views.setTextViewText(R.id.battery_widget_title, L.t("Battery"))
				views.setTextColor(R.id.battery_widget_title, theme.textColor)

				val percentage = (info.percentage * 100).toInt().toString() + "%"
				views.setTextViewText(R.id.battery_widget_value, percentage)
				views.setTextColor(R.id.battery_widget_value, theme.valueTextColor)

				// setInt with "setColorFilter" calls ImageView.setColorFilter on the remote view,
				// tinting the icon outline and fill with theme colors.
				views.setInt(R.id.battery_widget_icon, "setColorFilter", theme.battery.borderColor)
				views.setInt(R.id.battery_widget_icon_fill, "setColorFilter", theme.battery.fillColor)

				// The right padding of the fill shrinks the battery fill as the charge drops
				if (!isSmall) {
					views.setTextViewText(R.id.battery_widget_charge_status, info.state)
					views.setTextColor(R.id.battery_widget_charge_status, theme.battery.secondaryTextColor)

					views.setInt(R.id.battery_widget_logo, "setColorFilter", theme.logoColor)

					// The padding is in dp before .px converts it: a full battery gives 14, half
					// gives 14 + 26.5 = 40.5, truncated to 40, and empty gives 67.
					val spacing = (14 + (1 - this.info.percentage) * 53).toInt()
					views.setViewPadding(R.id.battery_widget_icon_fill_container, 5.px, 5.px, spacing.px, 5.px)
				} else {
					// The small layout uses 13 + (1 - fraction) * 44, so a fraction of 0.25 gives
					// 13 + 33 = 46 dp.
					val spacing = (13 + (1 - this.info.percentage) * 44).toInt()
					views.setViewPadding(R.id.battery_widget_icon_fill_container, 5.px, 5.px, spacing.px, 5.px)
				}

				// Tapping either widget size opens SplashRoutingActivity through the shared launch
				// intent, which carries FLAG_ACTIVITY_NO_HISTORY.
				views.setOnClickPendingIntent(R.id.widget_root, launchPendingIntent)

				widgetManager.updateAppWidget(widgetId, views)
			}
		}
	}
}
