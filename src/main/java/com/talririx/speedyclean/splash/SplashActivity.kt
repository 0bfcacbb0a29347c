/*
 * Shows the splash layout drawn edge to edge, then, after a fixed 2300 ms delay, opens the main
 * screen and finishes itself so that Back does not return to the splash.
 */
package com.talririx.speedyclean.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R

class SplashActivity : AppCompatActivity() {

    /**
     * Bound to the main looper, so the delayed callback can start activities directly; onDestroy
     * clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        handler.postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 2300)
    }

    override fun onDestroy() {
        // Leaving the splash early also drops the pending start of the main screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
