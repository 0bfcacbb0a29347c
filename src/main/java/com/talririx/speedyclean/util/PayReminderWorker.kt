/*
 * Background work that raises a notification through the app-wide notifications helper, retrying
 * while that helper is unavailable.
 */
package com.talririx.speedyclean.util

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talririx.speedyclean.App

class PayReminderWorker(
    val context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        if (App.instance?.notificationsHelper == null)
            // Asks WorkManager to run the job again later instead of failing.
            return Result.retry()
        App.instance?.notificationsHelper?.createNotification()
        return Result.success()
    }

}
