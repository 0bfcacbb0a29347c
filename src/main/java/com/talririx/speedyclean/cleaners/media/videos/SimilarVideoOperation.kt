/*
 * Groups videos that were recorded close together in time and whose thumbnails look alike. The
 * loop walks items in the given order, loads each thumbnail and uses a time gap to decide whether
 * the video extends the open run in currentGroup. When a run ends, compareRun checks each
 * neighbouring pair with ImageDetector and turns chains of similar pairs into groups. compareRun
 * must be called once more after the loop.
 */
package com.talririx.speedyclean.cleaners.media.videos

import android.content.Context
import com.talririx.speedyclean.cleaners.media.MediaStoreVideo
import com.talririx.speedyclean.cleaners.media.MediaStoreVideoGroup
import com.talririx.speedyclean.cleaners.media.MediaWithBitmap
import com.talririx.speedyclean.cleaners.media.base.MediaProcessGroupListOperation
import com.talririx.speedyclean.cleaners.media.photos.ImageDetector
import com.talririx.speedyclean.cleaners.media.photos.ImageSimilarity
import com.talririx.speedyclean.cleaners.media.photos.operations.mutableUniques
import com.talririx.speedyclean.util.addingMilliseconds
import com.talririx.speedyclean.util.timeIntervalSince
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

class SimilarVideoOperation(private val context: Context) :
    MediaProcessGroupListOperation<MediaStoreVideo>() {

    override suspend fun processItems(
        items: List<MediaStoreVideo>,
        onProgressed: (Int) -> Unit
    ): List<MediaStoreVideoGroup> {
        if (items.isEmpty()) {
            onProgressed(100)
            return listOf()
        }

        val groups = mutableListOf<MediaStoreVideoGroup>()
        // Holds the last video whose thumbnail loaded; videos without a thumbnail are skipped and
        // do not affect runs.
        var previousVideo: MediaWithBitmap<MediaStoreVideo>? = null
        // Null means no run is open; a run opens only when a video follows its predecessor
        // closely, so it starts with two items.
        var currentGroup: MutableList<MediaWithBitmap<MediaStoreVideo>>? = null

        // Chains the similar neighbours of the run in currentGroup into groups: called when a gap
        // ends the run, and once after the loop for the run still open at the end.
        fun compareRun() {
            currentGroup?.let { group ->
                if (group.isNotEmpty()) {
                    val temps = mutableListOf<MediaStoreVideo>()

                    // Example: thumbnails A, B, C, D with A like B, B like C and C unlike D give
                    // temps A, B, B, C, emitted as one group when the C-D pair fails; D stays
                    // ungrouped.
                    group.forEachIndexed { index, first ->
                        if (index < group.size - 1) {
                            val second = group[index + 1]

                            if (ImageDetector.getImageSimilarity(
                                    first.bitmap,
                                    second.bitmap
                                ) != ImageSimilarity.NOT_SIMILAR
                            ) {
                                temps.add(first.media)
                                temps.add(second.media)
                            } else {
                                if (temps.isNotEmpty()) {
                                    groups.add(
                                        MediaStoreVideoGroup().apply {
                                            addAll(temps.mutableUniques())
                                        }
                                    )
                                    temps.clear()
                                }
                            }
                        }
                    }

                    if (temps.isNotEmpty()) {
                        groups.add(
                            MediaStoreVideoGroup().apply {
                                addAll(temps)
                            }
                        )
                        temps.clear()
                    }
                }
            }
        }

        val itemCount = items.size.toFloat()
        items.forEachIndexed { index, video ->

            onProgressed(((index + 1) / itemCount * 100).toInt())
            // ignore if can't get thumbnail
            val thumbnail = try {
                video.getThumbnail(context)
            } catch (e: Exception) {
                return@forEachIndexed
            }

            previousVideo?.let { previous ->
                val startTime = video.dateModified
                    .addingMilliseconds(-(video.getDuration(context) ?: 0L))

                // A run breaks only if the gap is at least 30 s and the paths differ.
                if (startTime
                        .timeIntervalSince(previous.media.dateModified, TimeUnit.SECONDS)
                        .absoluteValue >= 30 &&
                    video.path != previous.media.path
                ) {
                    compareRun()
                    currentGroup = null
                } else if (currentGroup == null) {
                    currentGroup = mutableListOf(previous)
                }
            }

            previousVideo = MediaWithBitmap(video, thumbnail)
            // The current video joins only an open run; after a break it waits to seed the next
            // one.
            currentGroup?.add(previousVideo!!)
        }

        compareRun()

        return groups
    }
}
