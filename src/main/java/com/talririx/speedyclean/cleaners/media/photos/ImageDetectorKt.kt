@file:JvmName("ImageDetectorKt")

package com.talririx.speedyclean.cleaners.media.photos

import android.graphics.Bitmap

/**
 * Safely recycles the bitmap if it is not already recycled.
 */
internal fun recycle(bitmap: Bitmap?) {
    // Skipping null lets finally blocks call this even when bitmap creation threw before
    // assignment.
    if (bitmap != null && !bitmap.isRecycled) {
        bitmap.recycle()
    }
}
