/*
 * Clusters images that carry coordinates into places, names each place by reverse geocoding its
 * centre and merges places that get the same name. processItems makes one greedy pass into
 * PlaceGroups, looks up one address per place while reporting progress, then combines the named
 * groups by title, dropping places without an address.
 */
package com.talririx.speedyclean.cleaners.media.photos.operations

import android.content.Context
import android.location.Geocoder
import com.talririx.speedyclean.cleaners.media.MediaStoreGroup
import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreImageGroup
import com.talririx.speedyclean.cleaners.media.base.MediaProcessGroupListOperation
import com.talririx.speedyclean.util.distanceBetween
import java.util.Locale

class PlacesOperation(private val context: Context) : MediaProcessGroupListOperation<MediaStoreImage>() {

    /**
     * The non-null assertion in processItems assumes every item passed this test.
     */
    override val predicate: (MediaStoreImage) -> Boolean = { image ->
        image.latLong != null
    }

    override suspend fun processItems(
        items: List<MediaStoreImage>,
        onProgressed: (Int) -> Unit
    ): List<MediaStoreImageGroup> {
        // Empty input still reports 100 so callers see completion.
        if (items.isEmpty()) {
            onProgressed(100)
            return listOf()
        }

        val images = items
            .map { image -> image to image.latLong!! }
        val groups = mutableListOf<MediaStoreGroup<MediaStoreImage>>()
        val placeGroups = mutableListOf<PlaceGroup>()

        // An image joins the first existing place whose centre is within the threshold
        for ((image, imageLatLong) in images) {
            var handled = false
            for (placeGroup in placeGroups) {
                // The first place in range wins, not the nearest, so the result depends on item
                // order.
                if (placeGroup.centreLocation.distanceBetween(imageLatLong) < distanceThreshold) {
                    placeGroup.addImage(image, imageLatLong)

                    handled = true
                    break
                }
            }
            if (!handled) {
                placeGroups.add(PlaceGroup(image, imageLatLong))
            }
        }

        val geocoder = Geocoder(context, Locale.getDefault())

        // Float division keeps progress from truncating: with 4 places it reports 25, 50, 75, 100.
        val placeGroupCount = placeGroups.size.toFloat()
        placeGroups.forEachIndexed { index, placeGroup ->
            onProgressed(((index + 1) / placeGroupCount * 100).toInt())
            val group = MediaStoreGroup<MediaStoreImage>().apply {
                addAll(placeGroup.images)
            }
            if (group.isEmpty()) {
                return@forEachIndexed
            }
            // Any geocoding failure just leaves this place out.
            try {
                val addresses =
                    geocoder.getFromLocation(
                        placeGroup.centreLocation.lat,
                        placeGroup.centreLocation.long,
                        1
                    )
                val address = addresses?.firstOrNull()
                if (address != null) {
                    // Locality is preferred and adminArea is the fallback; if both are null the
                    // group is filtered out below.
                    val title = address.locality ?: address.adminArea
                    group.title = title

                    groups.add(group)
                }
            } catch (e: Exception) {
                /** do nothing **/
            }
        }

        // Places that resolve to the same title merge into one group, so two far-apart clusters in
        // one town end up together.
        return groups
            .filter { it.title != null }
            .groupBy { it.title!! }
            .map { (title, groups) ->
                MediaStoreImageGroup().apply {
                    addAll(groups.flatten())
                    this.title = title
                }
            }
    }

    companion object {
        private const val distanceThreshold = 5000
    }
}
