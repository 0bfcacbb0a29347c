/*
 * Extends the arc animation so that each frame also sets the gauge label to the final value with a
 * percent sign, while the arc itself moves gradually.
 */
package com.talririx.speedyclean.ui.components

import android.view.animation.Transformation

class ArcProgressGaugeAnimation(
    private val progressGauge: ArcProgressGauge,
    val from: Int,
    val to: Int,
    private val updateText: Boolean = true
) : ArcProgressAnimation(progressGauge.gauge, from, to) {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        // With updateText false, only the arc moves and the label is left untouched.
        if (updateText) {
            progressGauge.setProgressText(progressGauge.createProgressSpan(to.toString(), "%"))
        }
    }
}
