package com.talririx.speedyclean.util

import android.content.res.Resources

/**
 * Converts dp to px with the system display density, truncating, e.g. 5 at density 2.75 gives 13.
 */
val Int.px
	get() = (this * Resources.getSystem().displayMetrics.density).toInt()
