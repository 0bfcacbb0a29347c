/*
 * A speed value paired with its unit label.
 */
package com.talririx.speedyclean.util

data class Speed(
    val speed: String,
    val unit: String
)
