/*
 * Holds one photo scan's outcome: similar, duplicate and blurred images from the similarity pass,
 * plus screenshots and place groups. The similar, blur and duplicate properties read straight
 * through to `similarities`, so they always match it. The item counts deduplicate by image id
 * across lists, while totalBytes sums each list as it stands.
 */
package com.talririx.speedyclean.cleaners.media.photos

import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreImageGroup
import com.talririx.speedyclean.cleaners.media.getTotalBytesMediaStoreGroup
import com.talririx.speedyclean.cleaners.media.getTotalBytesMediaStoreItem
import com.talririx.speedyclean.cleaners.media.photos.operations.ImageSimilarityResults

data class PhotosScanResult(
    val similarities: ImageSimilarityResults,
    val screenshots: List<MediaStoreImage>,
    val places: List<MediaStoreImageGroup>,
) {
    val similars: List<MediaStoreImageGroup>
        get() = this.similarities.similars

    val blurs: List<MediaStoreImage>
        get() = this.similarities.blurs

    val duplicates: List<MediaStoreImageGroup>
        get() = this.similarities.duplicates

    /**
     * Counts distinct ids over similars, blurs, screenshots and duplicates, leaving out places,
     * unlike totalItems.
     */
    val totalUniqueItems: Int
        get() = (this.similars.flatten() + this.blurs + this.screenshots + this.duplicates.flatten()).distinctBy { it.id }.size

    val totalItems: Int
        get() = (this.similars.flatten() + this.blurs + this.duplicates.flatten() + this.screenshots + this.places.flatten()).distinctBy { it.id }.size

    /**
     * Keeps the first image of each similar or duplicate group and takes every blur and
     * screenshot, so a group [a, b, c] contributes b and c; the result is not deduplicated by id.
     */
    val autoCleanItems: List<MediaStoreImage>
        get() = this.similars.flatMap { it.drop(1) } + this.blurs + this.screenshots +
                this.duplicates.flatMap { it.drop(1) }

    val totalBytes: Long
        get() = this.similars.getTotalBytesMediaStoreGroup() + this.blurs.getTotalBytesMediaStoreItem() + this.duplicates.getTotalBytesMediaStoreGroup() +
                this.screenshots.getTotalBytesMediaStoreItem() + this.places.getTotalBytesMediaStoreGroup()

}
