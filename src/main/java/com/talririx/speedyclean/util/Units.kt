package com.talririx.speedyclean.util

import android.content.res.Resources

/**
 * Converts dp to px with the system display density, truncating, e.g. 5 at density 2.75 gives 13.
 */
val Int.px
	get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Function form of [px] for callers that take a plain dp value. Renamed on the JVM, where the
 * getter of [px] already takes the name getPx.
 */
@JvmName("dpToPx")
fun getPx(dp: Int): Int = dp.px
