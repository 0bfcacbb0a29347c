/*
 * Models one video from the media store and reads it three ways: its duration, a full frame, and a
 * small thumbnail. Each call opens its own retriever or resolver request, so calls share no state.
 */
package com.talririx.speedyclean.cleaners.media

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import java.util.Date

data class MediaStoreVideo(
    override val id: Long,
    override val displayName: String,
    override val creationDate: Date,
    override val dateModified: Date,
    override val path: String,
    override val contentUri: Uri,
    override val bytes: Long
) : MediaStoreItem(
    id,
    displayName,
    creationDate,
    dateModified,
    path,
    contentUri,
    bytes
) {

    /**
     * Returns the duration in milliseconds, or null when the source can't be opened, the key is
     * absent, or the value isn't numeric, because every exception is swallowed.
     */
    fun getDuration(context: Context): Long? {
        try {
            val metaRetriever = MediaMetadataRetriever()
            metaRetriever.use {
                it.setDataSource(
                    context,
                    Uri.parse(path)
                )
                val duration: String? =
                    it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Returning from inside use still closes the retriever.
                return duration?.toLong()
            }
        } catch (_: Exception) {
        }
        return null
    }

    override fun toBitmap(context: Context): Bitmap {
        // Throws when no frame is available, as the result is asserted; use releases the retriever
        // either way.
        return MediaMetadataRetriever().use { it.setDataSource(path); it.getFrameAtTime()!! }
    }

    override fun getThumbnail(context: Context): Bitmap {
        // From Android Q onward, the thumbnail is scaled to fit 96 by 96; older releases use the
        // micro-kind thumbnail looked up by row id.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver.loadThumbnail(contentUri, Size(96, 96), null)
        } else {
            MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, null)
        }
    }
}
