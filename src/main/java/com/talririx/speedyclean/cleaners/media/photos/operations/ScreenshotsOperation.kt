/*
 * Picks images whose path, or on Android Q and later also whose display name, contains
 * "screenshot" in any case. processItems returns its input unchanged and only reports progress.
 */
package com.talririx.speedyclean.cleaners.media.photos.operations

import android.os.Build
import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.base.MediaProcessListOperation

class ScreenshotsOperation : MediaProcessListOperation<MediaStoreImage>() {

    override val predicate: (MediaStoreImage) -> Boolean = { image ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            image.path.contains("screenshot", true) ||
                image.displayName.contains("screenshot", true)
        } else {
            image.path.contains("screenshot", true)
        }
    }

    override suspend fun processItems(
        items: List<MediaStoreImage>,
        onProgressed: (Int) -> Unit
    ): List<MediaStoreImage> {
        if (items.isEmpty()) {
            onProgressed(100)
            return items
        }

        // There is one progress step per item, ending at 100; with 4 items it reports 25, 50, 75,
        // 100.
        val itemCount = items.size.toFloat()
        items.forEachIndexed { index, _ ->
            onProgressed(((index + 1) / itemCount * 100).toInt())
        }

        return items
    }
}
