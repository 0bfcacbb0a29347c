/*
 * Animation that moves an ArcProgress gauge linearly from one value to another over its duration.
 */
package com.talririx.speedyclean.ui.components

import android.view.animation.Animation
import android.view.animation.Transformation
import com.github.lzyzsd.circleprogress.ArcProgress

open class ArcProgressAnimation(
    private val progressGauge: ArcProgress,
    private val from: Int,
    private val to: Int
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        // With from 20, to 81 and interpolatedTime 0.5, progress is 50.5, which toInt truncates to
        // 50.
        val progress = from + (to - from) * interpolatedTime
        progressGauge.progress = progress.toInt()
    }
}
