/*
 * Requires an implementer to expose an activity-result launcher that takes Intents.
 */
package com.talririx.speedyclean.antivirus

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

interface ThreatRemoveable {
    val threatRemoveLauncher: ActivityResultLauncher<Intent>
}
