/*
 * Sets up process-wide services when the app process starts and exposes them through a static
 * instance. These services are analytics and crash reporting, stored preferences, a file logger
 * restarted on a timer, translation catalogues from bundled assets, notification scheduling and
 * refreshes of home-screen widgets. The companion helpers dereference instance, so they work only
 * after onCreate has run. Paid-feature checks read subscription fields from Preferences; when
 * those fail, a paywall dialog opens in the caller's child fragment manager, and only while
 * lifecycleCallbacks is tracking an activity.
 */
package com.talririx.speedyclean

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.Configuration
import com.chibatching.kotpref.Kotpref
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.protectednet.utilizr.DeviceUuidFactory
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.logging.LogcatLogger
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.analytics.AppCenterAnalyticsProvider
import com.talririx.speedyclean.loadables.EngineInfo
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.ui.fragments.shared.PaywallDialogFragment
import com.talririx.speedyclean.util.AdvertisingInfo
import com.talririx.speedyclean.util.NotificationsHelper
import com.talririx.speedyclean.widgets.BatteryUpdateService
import com.talririx.speedyclean.widgets.BatteryWidget
import com.talririx.speedyclean.widgets.StorageWidget
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

open class App : Application(), Configuration.Provider {

    /**
     * Its single background thread runs the log-restart task that monitorLogs schedules.
     */
    private val logsTimer = Timer("logsTimer")

    /**
     * Registered in onCreate; getCurrentActivity and showPaywall read its currentActivity.
     */
    val lifecycleCallbacks = AvApplicationActivityLifecycleCallbacks()

    companion object {
        const val TAG = "SpeedyApp"

        // Set as the first step of onCreate and null before that, so the !! in the helpers below
        // throws a NullPointerException if they are called earlier.
        var instance: App? = null

        // Reads and writes go straight through to EngineInfo; nothing is held here.
        var purchasedViaGoogle : Boolean
            get() = EngineInfo.purchasedViaGoogle
            set(value) { EngineInfo.purchasedViaGoogle = value }

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }

        fun getCurrentActivity() : Activity? {
            return instance!!.lifecycleCallbacks.currentActivity
        }

        // Builds a new Gson on every call, using a 24-hour date pattern for both writing and
        // parsing dates.
        fun getGson(): Gson {
            return GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create()
        }
    }

    /**
     * Returns an empty string when the factory yields no legacy hardware id.
     */
    fun getUdid(): String {
        val uuid = DeviceUuidFactory(applicationContext()).getLegacyHardwareId(null)
        return uuid ?: ""
    }

    /**
     * Needs a stored token plus either an expiry still in the future or auto-renewal. For example,
     * a token whose expiry passed an hour ago still qualifies if auto-renew is true, while an
     * empty token fails whatever the other two fields say.
     */
    val canUsePaidFeatures : Boolean
        get() {
            val hasToken = Preferences.purchaseToken.isNotEmpty()
            // Expiry is compared as epoch milliseconds against the current time.
            val notExpired = (Preferences.subscriptionExpires - Date().time) > 0
            val isAutoRenew = Preferences.purchaseIsAutoRenewing
            return hasToken && (notExpired || isAutoRenew)
        }

    /**
     * Runs block only when paid features are allowed; otherwise block is dropped and the paywall
     * is offered instead.
     */
    fun checkIsPaid(fragment: Fragment, block: () -> Unit) {
        if (canUsePaidFeatures) {
            block()
        } else {
            showPaywall(fragment.childFragmentManager)
        }
    }

    fun showPaywall(fragManager: FragmentManager) {
        // Skips the dialog quietly when no activity is tracked or the manager has been destroyed.
        if (getCurrentActivity() != null && !fragManager.isDestroyed) {
            PaywallDialogFragment().show(fragManager, PaywallDialogFragment.TAG)
        }
    }

    fun getApplicationScope(): CoroutineScope {
        return applicationScope
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others; nothing here cancels the
     * scope, so it lasts as long as the process.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var adId = ""
    var notificationsHelper : NotificationsHelper? = null

    var launchedViaExpiryNotification = false
    var launchedViaTrialNotification = false

    override fun onCreate() {
        super.onCreate()
        instance = this

        AppCenter.start(
            this, "YOUR_APP_CENTER_SECRET",
            Analytics::class.java, Crashes::class.java
        )

        // Kotpref must be initialised before Preferences is read below.
        Kotpref.init(this)
        LogcatLogger.init(this.filesDir.toString(), "logs")
        LogcatLogger.start()
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        AnalyticsManager.registerProvider(AppCenterAnalyticsProvider())

        // index the bundled translation files, keyed by their two-letter language prefix
        this.assets.list("locales")?.let { names ->
            for (file in names) {
                // The language is the first two characters of the file name, so "fr_FR.mo" indexes
                // as "fr"; an error opening, reading or indexing one file is logged, and only that
                // file is skipped.
                val language = file.substring(0, 2)
                try {
                    val offlineLocaleFile = this.assets.open("locales/$file")
                    val bytes = offlineLocaleFile.readBytes()
                    offlineLocaleFile.close()
                    L.indexMoFile(language, bytes)
                } catch (e:Exception) {
                    Log.d(TAG, e.message ?: "")
                }
            }
        }

        // An empty stored language leaves L on its default.
        if (Preferences.preferredLanguage != "") {
            L.setLanguage(Preferences.preferredLanguage)
        }

        AnalyticsManager.trackEvent(AnalyticsEvent.Installed)
        // monitorLogs returns as soon as the timer is scheduled, and the advertising id is fetched
        // after that. adId stays empty until then and, on failure, takes the device UUID, which
        // may itself be empty.
        applicationScope.launch {
            monitorLogs()
            adId = try {
                AdvertisingInfo(this@App).getAdvertisingId()
            } catch(e: Exception) {
                Log.e("getAdvertisingId", e.message ?: "")
                getUdid()
            }
        }
        NotificationsHelper.createNotificationChannel()
        // The battery service is started only when at least one battery widget is placed.
        if (BatteryWidget.getBatteryWidgetIds(this).isNotEmpty()) {
            val intent = Intent(this, BatteryUpdateService::class.java)
            startService(intent)
        }

        if (StorageWidget.getStorageWidgetIds(this).isNotEmpty()) {
            val intent = Intent().apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                // Limited to this app: from API 26 on, implicit broadcasts do not reach manifest
                // receivers such as the widget providers.
                setPackage(packageName)
            }
            sendBroadcast(intent)
        }
        // Kept on the app so other code can reach it; the first work request is queued at startup.
        notificationsHelper = NotificationsHelper()
        notificationsHelper?.scheduleNextWorkRequest()
    }

    /**
     * WorkManager reads this when it initialises itself on demand; DEBUG lets its internal logs
     * through.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(android.util.Log.DEBUG)
            .build()

    // restarts the logger every two hours so collected logs get flushed
    private fun monitorLogs() {
        val delay = TimeUnit.HOURS.toMillis(2)
        // The first run starts now, and later runs follow every two hours on the timer thread; at
        // a fixed rate, a late run is followed by catch-up runs.
        logsTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                LogcatLogger.stop()
                LogcatLogger.flushLogs()
                LogcatLogger.start()
            }
        }, Date(System.currentTimeMillis()), delay)
    }

    /**
     * Only logs; nothing is released here or in onTrimMemory.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Log.d("onLowMemory", "____MEMORY TRIMMING___")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.d("onTrimMemory", "____MEMORY TRIMMING___")
    }
}
