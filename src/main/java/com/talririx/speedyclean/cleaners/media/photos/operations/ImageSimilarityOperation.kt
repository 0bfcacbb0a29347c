/*
 * Finds blurred images and groups near-identical shots among images taken close together, in the
 * order given. Each item's thumbnail is loaded once and checked for blur. Images whose creation
 * date is within 10 of the previously loaded image form a run, and compareRun checks each
 * neighbouring pair in that run to build duplicate and similar groups. Afterwards similar groups
 * lose blurred images and images already in duplicate groups, and both group lists are pruned with
 * removeEmptyOrSingleGroups.
 */
package com.talririx.speedyclean.cleaners.media.photos.operations

import android.content.Context
import android.graphics.Bitmap
import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreImageGroup
import com.talririx.speedyclean.cleaners.media.MediaStoreItem
import com.talririx.speedyclean.cleaners.media.MediaWithBitmap
import com.talririx.speedyclean.cleaners.media.base.MediaProcessOperation
import com.talririx.speedyclean.cleaners.media.photos.ImageDetector
import com.talririx.speedyclean.cleaners.media.photos.ImageSimilarity
import com.talririx.speedyclean.cleaners.media.removeEmptyOrSingleGroups
import com.talririx.speedyclean.cleaners.media.removeIfIn
import com.talririx.speedyclean.util.timeIntervalSince
import kotlin.math.abs

open class ImageSimilarityOperation(
    val context: Context,
) : MediaProcessOperation<ImageSimilarityResults, MediaStoreImage>() {

    override suspend fun processItems(
        items: List<MediaStoreImage>,
        onProgressed: (Int) -> Unit
    ): ImageSimilarityResults {

        // Reports completion at once so callers waiting on progress still reach 100 for empty
        // input.
        if (items.isEmpty()) {
            onProgressed(100)
            return ImageSimilarityResults(mutableListOf(), mutableListOf(), mutableListOf())
        }

        val similars = mutableListOf<MediaStoreImageGroup>()
        val duplicates = mutableListOf<MediaStoreImageGroup>()
        val blurs = mutableListOf<MediaStoreImage>()

        // sameTimeImages is the open run, null when none is open; lastMediaWithBitmap is the last
        // image whose thumbnail loaded, and it seeds a new run.
        var sameTimeImages: MutableList<MediaWithBitmap<MediaStoreImage>>? = null
        var lastMediaWithBitmap: MediaWithBitmap<MediaStoreImage>? = null

        // Compares the neighbours of the run in sameTimeImages and records its groups: called when
        // a gap ends the run, and once after the loop for the run still open at the end.
        fun compareRun() {
            sameTimeImages?.let {
                if (it.isEmpty()) return@let

                val similarMedia = mutableListOf<MediaStoreImage>()
                val duplicateMedia = mutableListOf<MediaStoreImage>()

                // Only adjacent pairs are compared: for A, B, C with A–B DUPLICATE and B–C
                // SIMILAR, {A, B} becomes a duplicate group when SIMILAR arrives, and {B, C} is
                // flushed as a similar group after the loop.
                for (i in 0 until it.size - 1) {
                    val currentImg = it[i]
                    val nextImg = it[i + 1]

                    when (ImageDetector.getImageSimilarity(
                        currentImg.bitmap,
                        nextImg.bitmap
                    )) {
                        ImageSimilarity.DUPLICATE -> {
                            if (similarMedia.isNotEmpty()) {
                                similars.add(MediaStoreImageGroup().apply { addAll(similarMedia.mutableUniques()) })
                                similarMedia.clear()
                            }
                            // Both images of each pair are added, so a shared middle image appears
                            // twice; mutableUniques removes the repeat when the group is built.
                            duplicateMedia.add(currentImg.media)
                            duplicateMedia.add(nextImg.media)
                        }
                        ImageSimilarity.SIMILAR -> {
                            if (duplicateMedia.isNotEmpty()) {
                                duplicates.add(MediaStoreImageGroup().apply { addAll(duplicateMedia.mutableUniques()) })
                                duplicateMedia.clear()
                            }
                            similarMedia.add(currentImg.media)
                            similarMedia.add(nextImg.media)
                        }
                        else -> {
                            // Any other result ends both open groups; since pairs are added
                            // together, a non-empty group always has at least two entries.
                            if (duplicateMedia.size > 1) {
                                duplicates.add(MediaStoreImageGroup().apply { addAll(duplicateMedia.mutableUniques()) })
                            }
                            if (similarMedia.size > 1) {
                                similars.add(MediaStoreImageGroup().apply { addAll(similarMedia.mutableUniques()) })
                            }
                            duplicateMedia.clear()
                            similarMedia.clear()
                        }
                    }
                }
                // Flushes whatever group the run's last pairs left open.
                if (duplicateMedia.isNotEmpty()) {
                    duplicates.add(MediaStoreImageGroup().apply { addAll(duplicateMedia.mutableUniques()) })
                    duplicateMedia.clear()
                }
                if (similarMedia.isNotEmpty()) {
                    similars.add(MediaStoreImageGroup().apply { addAll(similarMedia.mutableUniques()) })
                    similarMedia.clear()
                }
            }
            // Clearing the run lets the next close image start a fresh run from
            // lastMediaWithBitmap.
            sameTimeImages = null
        }

        var itemIndex = 0f
        items.forEach { mediaStoreImage ->
            onProgressed(((++itemIndex / items.size) * 100).toInt())

            val bitmap: Bitmap = try {
                mediaStoreImage.getThumbnail(context)
            } catch (e: Exception) {
                // A failed thumbnail skips the item without updating lastMediaWithBitmap, so the
                // next image is timed against the last one that loaded.
                return@forEach
            }

            // if blurred image
            if (ImageDetector.isBlurred(bitmap)) {
                blurs.add(mediaStoreImage)
            }

            // check for consecutive duplicates/similar within some time period
            lastMediaWithBitmap?.let {
                // if more than epsilon second difference -> check for consecutive duplicates/similar
                if (abs(mediaStoreImage.creationDate.timeIntervalSince(it.media.creationDate)) < 10) {
                    if (sameTimeImages == null) {
                        sameTimeImages = mutableListOf(it)
                    }
                    sameTimeImages?.add(MediaWithBitmap(mediaStoreImage, bitmap))
                    return@let
                }
                // A larger gap closes the open run; with no run open, compareRun only resets
                // sameTimeImages to null.
                compareRun()
            }
            lastMediaWithBitmap = MediaWithBitmap(mediaStoreImage, bitmap)
        }

        // Closes the run still open after the last item.
        compareRun()

        if (similars.isNotEmpty()) {
            similars.removeIfIn(blurs)
        }

        if (duplicates.isNotEmpty() && similars.isNotEmpty()) {
            // In the example above this strips B from {B, C}, leaving a single-image group for the
            // pruning below.
            similars.removeIfIn(duplicates.flatten())
        }

        duplicates.removeEmptyOrSingleGroups()
        similars.removeEmptyOrSingleGroups()

        return ImageSimilarityResults(
            similars = similars,
            duplicates = duplicates,
            blurs = blurs
        )
    }

}

/**
 * Keeps the first item for each id, in order, and returns a new mutable list.
 */
fun <T : MediaStoreItem> List<T>.mutableUniques() : MutableList<T> = this.distinctBy { it.id }.toMutableList()
