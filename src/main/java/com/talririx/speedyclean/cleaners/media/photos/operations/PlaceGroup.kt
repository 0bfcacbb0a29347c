/*
 * Gathers images taken around one place and keeps the mean of their coordinates as the group's
 * centre.
 */
package com.talririx.speedyclean.cleaners.media.photos.operations

import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.util.LatLong

data class PlaceGroup(
    val image: MediaStoreImage,
    val location: LatLong,
) {
    /**
     * Running sums and count give the mean without storing each location; images and
     * centreLocation are declared in the body, so data-class equality uses only image and
     * location.
     */
    private var sumLatitude: Double = this.location.lat
    private var sumLongitude: Double = this.location.long
    private var count: Int = 1

    var images: MutableList<MediaStoreImage> = mutableListOf(image)
    var centreLocation: LatLong = location

    /**
     * Starting at latitude 10, adding an image at 20 makes the sum 30 and the count 2, so the
     * centre latitude becomes 15.
     */
    fun addImage(image: MediaStoreImage, location: LatLong) {
        this.images.add(image)
        this.sumLatitude += location.lat
        this.sumLongitude += location.long
        this.count++
        this.centreLocation = LatLong(this.sumLatitude / this.count, this.sumLongitude / this.count)
    }
}
