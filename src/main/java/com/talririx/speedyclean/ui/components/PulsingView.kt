/*
 * Centered layout that repeatedly emits expanding, fading green rounded overlays sized to itself.
 * startAnimating posts a runnable on the main looper. Each run adds pulseCount child views
 * staggered by pulseDelay, scales and fades each over pulseDuration, removes it, then calls
 * onPulse and reposts after period. stopAnimating ends the loop. Pulse sizes come from
 * onSizeChanged, so pulses before the first layout are 0x0.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.talririx.speedyclean.R
import com.talririx.speedyclean.util.getPx

class PulsingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var animationHandler: Handler? = null
    private val pulseCount: Int
    private val pulseDuration: Long
    private val pulseDelay: Long
    /**
     * Milliseconds between runs. The last pulse of a run starts at 2 × 300 = 600 ms and ends at
     * 1600 ms, before the next run at 3000 ms.
     */
    private val period: Long
    private val pulseBg: GradientDrawable
    // Runs a pulse and reschedules itself until the handler is cleared
    private val animateRunnable = object : Runnable {
        override fun run() {
            runPulse()
            // stopAnimating removes the queued run and clears the handler, so nothing reschedules.
            animationHandler?.postDelayed(this, period)
        }
    }

    private var startingWidth = 0
    private var startingHeight = 0

    init {
        gravity = Gravity.CENTER
        pulseCount = 3
        pulseDuration = 1000
        pulseDelay = 300
        period = 3000
        // Every pulse view shares this one drawable; the fade is animated on each view, not on the
        // drawable.
        pulseBg = GradientDrawable().apply {
            cornerRadius = getPx(90).toFloat()
            setColor(ContextCompat.getColor(context, R.color.green))
        }
    }

    /**
     * Called once per run, on the main thread, right after that run's animations are started.
     */
    var onPulse: () -> Unit = {}

    fun startAnimating() {
        // A run still queued on the old handler is dropped, so only one pulse loop runs.
        animationHandler?.removeCallbacks(animateRunnable)
        // Main looper, so pulse views are added and animated on the UI thread.
        animationHandler = Handler(Looper.getMainLooper())
        animationHandler?.post(animateRunnable)
    }

    fun stopAnimating() {
        animationHandler?.removeCallbacks(animateRunnable)
        animationHandler = null
    }

    private fun runPulse() {
        for (i in 0 until pulseCount) {
            val pulseView = View(context)
            // Each pulse starts at the view's current size and grows by scale, not by layout.
            pulseView.layoutParams = LayoutParams(startingWidth, startingHeight)
            pulseView.background = pulseBg
            addView(pulseView)

            // For i = 0, 1, 2 the pulses start at 0, 300 and 600 ms, each lasting 1000 ms.
            pulseView.animate().setDuration(pulseDuration).setStartDelay(pulseDelay * i)
                .scaleX(1.1f).scaleY(1.38f).alpha(0f).withEndAction {
                    // Removing the finished view keeps child views from piling up across runs.
                    removeView(pulseView)
                }.start()
        }
        onPulse()
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        // Recorded for the next runPulse; views already animating keep their old size.
        startingWidth = newWidth
        startingHeight = newHeight
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
    }
}
