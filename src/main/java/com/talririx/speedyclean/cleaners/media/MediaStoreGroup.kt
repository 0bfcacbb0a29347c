package com.talririx.speedyclean.cleaners.media

import java.util.LinkedHashSet

/**
 * Representation of a group of file MediaStore entries.
 */
open class MediaStoreGroup<T : MediaStoreItem> : LinkedHashSet<T>() {
    var title: String? = null

    /**
     * elementAt walks the set in insertion order, so cost grows with the index.
     */
    fun get(index: Int): T = elementAt(index)

    /**
     * Sums item sizes as Long; an empty group gives 0.
     */
    val totalBytes: Long
        get() = this.fold(0L) { acc, item ->
            acc + item.bytes
        }
}
