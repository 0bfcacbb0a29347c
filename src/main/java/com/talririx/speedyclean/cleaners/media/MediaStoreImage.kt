/*
 * Image-type media entry that decodes its content URI into a full bitmap or a small thumbnail,
 * choosing the API by Android version. Both methods read through the context's content resolver
 * and may throw IOException.
 */
package com.talririx.speedyclean.cleaners.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import com.talririx.speedyclean.util.LatLong
import java.io.IOException
import java.util.Date

/**
 * MediaStore entry of image type.
 */
data class MediaStoreImage(
    override val id: Long,
    override val displayName: String,
    override val creationDate: Date,
    override val dateModified: Date,
    override val path: String,
    override val contentUri: Uri,
    val latLong: LatLong?,
    override val bytes: Long
) : MediaStoreItem(id, displayName, creationDate, dateModified, path, contentUri, bytes) {
    @Throws(IOException::class)
    override fun toBitmap(context: Context): Bitmap {
        // ImageDecoder and loadThumbnail exist only from API 29 (Q), so older devices fall back to
        // the deprecated MediaStore helpers.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val source = ImageDecoder.createSource(context.contentResolver, contentUri)
            ImageDecoder.decodeBitmap(source)
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(context.contentResolver, contentUri)
        }
    }

    @Throws(IOException::class)
    override fun getThumbnail(context: Context): Bitmap {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Size(96, 96) is the requested bound, and the returned thumbnail is scaled to fit
            // within it.
            context.contentResolver.loadThumbnail(
                contentUri, Size(96, 96), null
            )
        } else {
            // Before Q, thumbnails are looked up by row id rather than by URI, and MICRO_KIND asks
            // for the smallest stored size.
            @Suppress("DEPRECATION")
            MediaStore.Images.Thumbnails.getThumbnail(
                context.contentResolver,
                id,
                MediaStore.Images.Thumbnails.MICRO_KIND,
                null
            )
        }
    }
}
