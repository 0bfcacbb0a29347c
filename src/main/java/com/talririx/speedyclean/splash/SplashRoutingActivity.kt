/*
 * Entry activity that installs the platform splash screen on Android 12 and later, or applies the
 * app theme on older versions, then forwards straight to SplashActivity and finishes itself.
 */
package com.talririx.speedyclean.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.talririx.speedyclean.R

class SplashRoutingActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // Both branches must run before super.onCreate, because the window takes its theme during
        // that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        } else {
            setTheme(R.style.Theme_SpeedyClean)
        }

        super.onCreate(savedInstanceState)
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

}
