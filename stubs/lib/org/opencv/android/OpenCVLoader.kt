// Stand-in for org.opencv.android.OpenCVLoader (exists only in OpenCV's Android build): loads the desktop natives of org.openpnp:opencv instead.
package org.opencv.android

import android.util.Log

object OpenCVLoader {
    @Volatile
    private var loaded = false

    /** Loads the OpenCV native library once; false when it cannot be loaded. */
    @JvmStatic
    @Synchronized
    fun initDebug(): Boolean {
        if (loaded) return true
        try {
            nu.pattern.OpenCV.loadLocally()
            loaded = true
        } catch (t: Throwable) {
            Log.e("OpenCVLoader", "Cannot load OpenCV natives: $t")
        }
        return loaded
    }
}
