/*
 * Tracks the foreground activity for App.getCurrentActivity. It sets currentActivity on create and
 * resume, and clears it on stop only if the stopped activity is still the tracked one. Because the
 * next activity resumes before the previous one stops, switching screens keeps the new activity.
 */
package com.talririx.speedyclean

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AvApplicationActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (activity == currentActivity) {
            currentActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
