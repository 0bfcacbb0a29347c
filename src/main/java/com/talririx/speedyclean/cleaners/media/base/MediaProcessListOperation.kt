/*
 * Base for operations whose result is a plain list of the same item type.
 */
package com.talririx.speedyclean.cleaners.media.base

import com.talririx.speedyclean.cleaners.media.MediaStoreItem

abstract class MediaProcessListOperation<I: MediaStoreItem>
    : MediaProcessOperation<List<I>, I>()
