/*
 * Base for operations whose processing turns media items into a list of groups.
 */
package com.talririx.speedyclean.cleaners.media.base

import com.talririx.speedyclean.cleaners.media.MediaStoreGroup
import com.talririx.speedyclean.cleaners.media.MediaStoreItem

abstract class MediaProcessGroupListOperation <I: MediaStoreItem>
    : MediaProcessOperation<List<MediaStoreGroup<I>>, I>()
