/*
 * processItems turns items into a result of type T and reports progress as it goes; predicate
 * accepts every item unless overridden.
 */
package com.talririx.speedyclean.cleaners.media.base

import com.talririx.speedyclean.cleaners.media.MediaStoreItem

abstract class MediaProcessOperation<T, I: MediaStoreItem> {
    val TAG: String = javaClass.simpleName

    open val predicate: (I) -> Boolean
        get() = { true }

    abstract suspend fun processItems(items: List<I>, onProgressed: (progress: Int) -> Unit): T
}
