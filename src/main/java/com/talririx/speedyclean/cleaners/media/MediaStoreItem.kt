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

/**
 * Helper that sums a bytes property of a MediaStore entry.
 *
 * @return Long
 */
fun Collection<MediaStoreItem>.getTotalBytesMediaStoreItem(): Long {
    return this.fold(0L) { acc, item ->
        acc + item.bytes
    }
}

/**
 * Helper that sums a group size property.
 *
 * @return Int
 */
fun <G : MediaStoreGroup<*>> Collection<G>.getTotalSize(): Int {
    // Counts items across all groups, e.g. sizes 3 and 2 give 5.
    return this.fold(0) { acc, group ->
        acc + group.size
    }
}

/**
 * Helper that sums a bytes property of a grouped MediaStore entry.
 *
 * @return Long
 */
fun <G : MediaStoreGroup<*>> Collection<G>.getTotalBytesMediaStoreGroup(): Long {
    return this.fold(0L) { acc, group ->
        acc + group.totalBytes
    }
}

/**
 * Helper that strips away MediaStore entry groups that are empty
 * or hold a single entry.
 *
 * @receiver MutableCollection<G>
 */
fun <G : MediaStoreGroup<*>> MutableCollection<G>.removeEmptyOrSingleGroups() {
    // Keeps only groups with at least two items, e.g. sizes [3, 1, 0, 2] leave 3 and 2.
    this.removeAll {
        it.size <= 1
    }
}

/**
 * Helper that removes the given MediaStore entries from every group,
 * then strips away groups left empty or with a single entry.
 *
 * @receiver MutableCollection<G>
 * @param items
 */
inline fun <I: MediaStoreItem, G: MediaStoreGroup<I>> MutableCollection<G>.removeIfIn(items: Collection<I>) {
    // Matches are gathered into a separate list first, so the sets are not changed while being
    // iterated.
    val matchingItems = flatten().filter { items.contains(it) }
    matchingItems.forEach { item ->
        this.forEach { it.remove(item) }
    }
    // Removals can leave a group with one or no items, so those groups are dropped.
    removeEmptyOrSingleGroups()
}
