/*
 * Carries the three outputs of ImageSimilarityOperation: similar groups, duplicate groups and
 * blurred images.
 */
package com.talririx.speedyclean.cleaners.media.photos.operations

import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreImageGroup

data class ImageSimilarityResults(
    val similars: List<MediaStoreImageGroup>,
    val duplicates: List<MediaStoreImageGroup>,
    val blurs: List<MediaStoreImage>,
)
