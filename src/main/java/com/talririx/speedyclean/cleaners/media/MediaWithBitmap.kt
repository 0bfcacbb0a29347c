/*
 * Pairs one media item with a bitmap already decoded for it.
 */
package com.talririx.speedyclean.cleaners.media

import android.graphics.Bitmap

data class MediaWithBitmap<T : MediaStoreItem>(
    val media: T,
    val bitmap: Bitmap
)
