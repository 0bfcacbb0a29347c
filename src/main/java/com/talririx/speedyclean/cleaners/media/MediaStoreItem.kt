package com.talririx.speedyclean.cleaners.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException
import java.util.Date

/**
 * Model representing MediaStore entry.
 */
abstract class MediaStoreItem(
    open val id: Long,
    open val displayName: String,
    open val creationDate: Date,
    open val dateModified: Date,
    open val path: String,
    open val contentUri: Uri,
    open val bytes: Long
) {

    /**
     * Full-size decode of the entry; throws IOException when its content cannot be read.
     */
    @Throws(IOException::class)
    abstract fun toBitmap(context: Context): Bitmap

    /**
     * Small preview bitmap; may throw IOException like toBitmap.
     */
    @Throws(IOException::class)
    abstract fun getThumbnail(context: Context): Bitmap
}
