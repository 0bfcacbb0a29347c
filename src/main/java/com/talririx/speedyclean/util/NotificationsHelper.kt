/*
 * Posts a series of seven reminder notifications to users who can't use paid features, and re-arms
 * itself through WorkManager. EngineInfo.notificationId is the shared cursor. Values 1200 to 1206
 * map to indexes 0 to 6 of scheduleDays, whose entries key the four title and body maps.
 * createNotification posts the notification for the current id, advances the id with wraparound,
 * then calls scheduleNextWorkRequest. That method queues a PayReminderWorker after the gap between
 * two schedule days. The channel from createNotificationChannel must exist before posting on
 * Android 8 and later.
 */
package com.talririx.speedyclean.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.App.Companion.applicationContext
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.loadables.EngineInfo
import com.talririx.speedyclean.loadables.Preferences
import java.util.concurrent.TimeUnit

class NotificationsHelper {
    /**
     * Day offsets for the seven reminders; every entry is a key in all four text maps, so the !!
     * lookups in createNotification cannot miss for a valid index.
     */
    private val scheduleDays = arrayOf(0, 3, 7, 10, 15, 21, 30)

    /**
     * Values are lambdas so L.t translates each string when the notification is built, not when
     * the helper is constructed.
     */
    private val trialTitles = mapOf(0 to {L.t("Delete Junk From Your Device")},
        3 to {L.t("Clean Now to Free Up Storage")},
        7 to {L.t("Phone Storage is Running Low")},
        10 to {L.t("Important: Free Up Storage Space")},
        15 to {L.t("Attention: Device Storage is Low")},
        21 to {L.t("Delete Junk, Regain Storage")},
        30 to {L.t("Speedy Clean status: Outstanding")})

    private val trialBodies = mapOf(0 to {L.t("Carry out a Speedy Clean scan to identify and clean your storage instantly")},
        3 to {L.t("Delete unwanted junk photos & videos to regain valuable storage space")},
        7 to {L.t("Remove duplicate photos, videos, screenshots & more instantly")},
        10 to {L.t("Deleting duplicate photos, videos, contacts & historic events will free up storage space your device")},
        15 to {L.t("Scan & remove junk files to free up valuable Device storage")},
        21 to {L.t("Instantly find & remove junk files clogging up your Device. Do it today!")},
        30 to {L.t("Scan & remove junk duplicate files now to regain valuable storage")})

    /**
     * Used instead of the trial maps once Preferences.hasEverPurchased is true, under the same day
     * keys.
     */
    private val expiryTitles = mapOf(0 to {L.t("Speedy Clean Expired")},
        3 to {L.t("Access Expired, Action Today.")},
        7 to {L.t("Speedy Clean Outstanding")},
        10 to {L.t("Device Storage Running Low")},
        15 to {L.t("Device Cleanup is Overdue")},
        21 to {L.t("Important: Speedy Clean Expired")},
        30 to {L.t("Attention: Device Cleanup Overdue")})

    private val expiryBodies = mapOf(0 to {L.t("Reactivate now to remove junk files and regain valuable storage space")},
        3 to {L.t("Junk files & duplicate photos are clogging up your Device. Scan & clean today!")},
        7 to {L.t("Your Device needs a cleanup, scan & remove duplicate photos & videos now!")},
        10 to {L.t("Reactivate Speedy Clean to scan & remove junk files to regain valuable storage space")},
        15 to {L.t("Scan & remove duplicate photos, videos & contacts to help speedup your Device.")},
        21 to {L.t("Reactivate now to remove junk files and regain valuable storage space")},
        30 to {L.t("Reactivate Speedy Clean to scan & remove junk files to regain valuable storage space")})

    fun createNotification() {
        // Users who can use paid features get no notification, but the id is still advanced and
        // the next run is still scheduled.
        if(!App.instance!!.canUsePaidFeatures) {
            val notificationId = EngineInfo.notificationId

            val title: String
            val body: String
            // notificationId must lie in 1200..1206; for example 1203 gives index 3 and day 10,
            // while any other value throws ArrayIndexOutOfBoundsException.
            val daysSinceTrialStart = scheduleDays[notificationId - 1200]
            val intent = Intent(applicationContext(), MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if(Preferences.hasEverPurchased) {
                title = expiryTitles[daysSinceTrialStart]!!()
                body = expiryBodies[daysSinceTrialStart]!!()
                // Marks the launch intent as coming from the expiry series rather than the trial
                // series.
                intent.putExtra("expiry_engagement", "yes")
            } else {
                title = trialTitles[daysSinceTrialStart]!!()
                body = trialBodies[daysSinceTrialStart]!!()
                intent.putExtra("trial_engagement", "yes")
            }

            // Request code 0 is shared by every reminder, so FLAG_UPDATE_CURRENT rewrites the
            // extras of an earlier pending intent for MainActivity. The flags are distinct bits,
            // so + acts as a bitwise or; Android 12 (S) and later require a mutability flag.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                applicationContext(), 0, intent, if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE + PendingIntent.FLAG_UPDATE_CURRENT
                } else PendingIntent.FLAG_UPDATE_CURRENT
            )

            val nBuilder = NotificationCompat.Builder(applicationContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_speedy)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

            val notification: Notification = nBuilder.build()
            // Each id within a cycle gets its own notification slot, so a new reminder does not
            // replace an unread earlier one.
            NotificationManagerCompat.from(applicationContext()).notify(notificationId, notification)
        } else {
            // Pushes the id past the last reminder so it wraps back to the first one below
            EngineInfo.notificationId = 1999
        }

        // Example: 1206 becomes 1207, which is past the end and resets to 1200, so the cycle
        // restarts.
        EngineInfo.notificationId++
        if(EngineInfo.notificationId > 1206) EngineInfo.notificationId = 1200
        scheduleNextWorkRequest()
    }

    fun scheduleNextWorkRequest() {
        val notificationId = EngineInfo.notificationId
        // Id 1200 starts a cycle and uses minutes, so with the floor below the first reminder
        // comes 2 minutes later.
        val timeUnit = if(notificationId == 1200) {
            TimeUnit.MINUTES
        } else TimeUnit.DAYS
        // The floor of 2 only matters at index 0, where getDelayDays returns 0; the other gaps are
        // 3, 4, 3, 5, 6 and 9 days.
        val delayDays = 2L.coerceAtLeast(this.getDelayDays())

        val workRequest = OneTimeWorkRequest.Builder(PayReminderWorker::class.java)
            .addTag("PurchaseReminder$notificationId")
            .setInitialDelay(delayDays, timeUnit)
            .build()
        // KEEP drops this request if unfinished work with the same id-based name already exists,
        // so repeated calls for one id queue only one worker.
        WorkManager.getInstance(applicationContext()).enqueueUniqueWork("Purchase Reminders$notificationId", ExistingWorkPolicy.KEEP, workRequest)
        AnalyticsManager.trackEvent(if (Preferences.hasEverPurchased) AnalyticsEvent.ScheduledExpiredNotification else AnalyticsEvent.ScheduledTrialNotification)
    }

    // Days between the current reminder's schedule day and the previous one
    private fun getDelayDays(): Long {
        val index = (EngineInfo.notificationId - 1200)
        // For id 1204: scheduleDays[4] - scheduleDays[3] = 15 - 10 = 5.
        return scheduleDays[index] - (if(index == 0) 0 else scheduleDays[index - 1]).toLong()
    }

    companion object {
        const val CHANNEL_ID = "speedy_notifications"
        private const val CHANNEL_NAME = "Speedy Notifications"
        const val NOTIFICATION_PERMISSION = "android.permission.POST_NOTIFICATIONS"

        fun createNotificationChannel() {
            // Notification channels exist only from Android 8 (O); on older versions
            // NotificationCompat ignores the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    description = "Important notifications to optimise your device"
                }

                val notificationManager: NotificationManager = applicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
