/*
 * Gives a MaterialCardView a custom-drawn top-left corner and square bottom corners, keeping the
 * top-right corner from the card's existing shape.
 */
package com.talririx.speedyclean.ui.components

import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.ShapePath

class SCurveCornerTreatment : CornerTreatment() {
    override fun getCornerPath(shapePath: ShapePath, angle: Float, interpolation: Float, radius: Float) {
        val corner = radius * interpolation
        // The path starts at (0, -corner), the arc's 180-degree point, so the arc continues
        // without a gap; corner 16 centres its circle at (16, -16).
        shapePath.reset(0.0f, -radius * interpolation, 270.0f, 270.0f - angle)
        shapePath.addArc(0.0f, -2 * corner, 2 * corner, 0.0f, 180.0f, -angle)
    }
}

fun MaterialCardView.generateSCurve() {
    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setTopLeftCorner(SCurveCornerTreatment())
        .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
        .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
        .build()
}
