/*
 * Robolectric tests of the photo cleaner. One test drives the dashboard tile over fixture photos
 * through scanning, the results tabs, the media viewer, the paywall and a confirmed deletion. The
 * others call the detection pieces directly on pixels from `MediaFixtures`: blur and similarity,
 * the time-based runs of `ImageSimilarityOperation`, the screenshot predicate, place clustering
 * through the `TownGeocoder` shadow, and the choice of auto-clean items. Images without files come
 * from `image` and `group`.
 */
package com.talririx.speedyclean.media

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.cleaners.media.MediaStoreGroupWrapper
import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreImageGroup
import com.talririx.speedyclean.cleaners.media.MediaStoreItemWrapper
import com.talririx.speedyclean.cleaners.media.photos.ImageDetector
import com.talririx.speedyclean.cleaners.media.photos.ImageSimilarity
import com.talririx.speedyclean.cleaners.media.photos.PhotosScanResult
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.photos.operations.ImageSimilarityOperation
import com.talririx.speedyclean.cleaners.media.photos.operations.ImageSimilarityResults
import com.talririx.speedyclean.cleaners.media.photos.operations.PlacesOperation
import com.talririx.speedyclean.cleaners.media.photos.operations.ScreenshotsOperation
import com.talririx.speedyclean.media.MediaFixtures.blurred
import com.talririx.speedyclean.media.MediaFixtures.confirmDeletion
import com.talririx.speedyclean.media.MediaFixtures.count
import com.talririx.speedyclean.media.MediaFixtures.openTile
import com.talririx.speedyclean.media.MediaFixtures.photo
import com.talririx.speedyclean.media.MediaFixtures.scene
import com.talririx.speedyclean.media.MediaFixtures.texts
import com.talririx.speedyclean.ui.components.DashboardCleanTile
import com.talririx.speedyclean.ui.fragments.cleaners.media.MediaViewerDialog
import com.talririx.speedyclean.ui.fragments.cleaners.media.photos.PhotosCleanResultsFragment
import com.talririx.speedyclean.ui.fragments.shared.PaywallDialogFragment
import com.talririx.speedyclean.util.LatLong
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date

/**
 * The shadow answers `Geocoder` lookups from fixed spots, so place titles are known in advance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TownGeocoder::class])
class PhotosCleanerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Location access is granted so the JPEGs' GPS EXIF can be read.
     */
    @Test
    fun photosTileFindsEachKindAndDeletesTheSelection() {
        TestHost.grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION)
        // IMG_1 and IMG_2, 3 s apart and one block apart, form the similar pair. IMG_3 is blurred.
        // Screenshot_1 lies under a Screenshots path. IMG_4 and IMG_5 carry GPS about 500 m apart
        // near Testville. IMG_6 and IMG_7 are identical, 2 s apart.
        photo("DCIM/IMG_1.png", scene(20), 0)
        photo("DCIM/IMG_2.png", scene(20, changed = 1), 3)
        photo("DCIM/IMG_3.png", blurred(), 100)
        photo("Pictures/Screenshots/Screenshot_1.png", scene(100), 200)
        photo("DCIM/IMG_4.jpg", scene(20), 300, TownGeocoder.TESTVILLE)
        photo("DCIM/IMG_5.jpg", scene(100), 400, LatLong(48.2100, 16.3800))
        photo("DCIM/IMG_6.png", scene(100), 500)
        val copy = photo("DCIM/IMG_7.png", scene(100), 502) // the newest burst

        TestHost.setPaid(false)
        val activity = TestHost.startMain()
        val model = ViewModelProvider(activity)[PhotosViewModel::class.java]
        TestHost.waitFor { model.isDone }
        val tile = activity.findViewById<DashboardCleanTile>(R.id.photos_clean_tile)
        // The tab counts below outside Places, 1 + 2 + 2 + 1, add up to this 6.
        assertEquals("6 Deletable", tile.subtitle.toString())

        // The wait before the tap covers a UI lock left by an earlier tap.
        openTile(tile)
        val results = activity.find(PhotosCleanResultsFragment::class.java)!!
        val view = results.requireView()
        val tabs = view.findViewById<ViewGroup>(R.id.tab_container)
        val list = view.findViewById<RecyclerView>(R.id.group_list)
        val subtitle = view.findViewById<TextView>(R.id.section_subtitle)
        // Each tab: its title, subtitle and list rows (a header per group, then its photos)
        val shown = (0 until tabs.childCount).map { i ->
            tabs.getChildAt(i).click()
            "${texts(tabs.getChildAt(i)).single()}: ${subtitle.text}, ${list.adapter!!.itemCount} rows"
        }
        assertEquals(listOf("Screenshots: 1 Screenshot, 2 rows", "Similar Photos: 2 Similar Photos, 3 rows",
            "Duplicate Photos: 2 Duplicate Photos, 3 rows", "Blurred: 1 Blurred Photo, 2 rows", "Places: 1 Place, 3 rows"),
            shown)
        assertTrue(texts(list).contains("Testville"))

        // The duplicates: all but the first are selected; a long press shows one
        tabs.getChildAt(2).click()
        // Tab 2 is Duplicate Photos, and position 1 is the first photo after the header; a long
        // press opens `MediaViewerDialog`.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        TestHost.waitFor { true }
        (results.childFragmentManager.findFragmentByTag(MediaViewerDialog.TAG) as DialogFragment).dismiss()
        val action = view.findViewById<TextView>(R.id.action_button)
        // Only IMG_7 is selected, because the first photo of the group is kept.
        assertEquals("1 Photo Selected", action.text.toString())

        // Unpaid, deleting shows the paywall
        action.click()
        (results.childFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG) as DialogFragment).dismiss()
        // The paywall took the tap, so the confirm bar never appeared.
        assertEquals(View.GONE, view.findViewById<View>(R.id.confirm_button_container).visibility)

        TestHost.setPaid(true)
        action.click()
        // The file is deleted, and the provider drops from 8 to 7 images.
        assertEquals(listOf("1 Photo Deleted"), confirmDeletion(activity, view))
        assertFalse(File(copy.path).exists())
        assertEquals(7, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        // `status` holds a function that yields the text, hence the extra call.
        TestHost.waitFor { model.status.value!!() == "4 Deletable" }
    }

    @Test
    fun blurAndSimilarityOnRealPixels() {
        // Loads OpenCV's native code, which the detector needs.
        assertTrue(OpenCVLoader.initDebug())
        assertTrue(ImageDetector.isBlurred(blurred()))
        assertFalse(ImageDetector.isBlurred(scene(20)))
        assertFalse(ImageDetector.isBlurred(scene(100)))
        assertEquals(ImageSimilarity.DUPLICATE, ImageDetector.getImageSimilarity(scene(20), scene(20)))
        assertEquals(ImageSimilarity.SIMILAR, ImageDetector.getImageSimilarity(scene(20), scene(20, changed = 1)))
        assertEquals(ImageSimilarity.NOT_SIMILAR, ImageDetector.getImageSimilarity(scene(20), scene(100)))
        // Bright photos (stripes of 8 grey levels from base): their levels count as the dark ones do.
        fun bright(base: Int) = Bitmap.createBitmap(IntArray(64 * 64) { i -> (base + i % 64 / 8 * 4).let { Color.rgb(it, it, it) } },
            64, 64, Bitmap.Config.ARGB_8888)
        assertNotEquals(ImageSimilarity.DUPLICATE, ImageDetector.getImageSimilarity(bright(190), bright(220)))
    }

    @Test
    fun aPhotoStaysInItsGroupWhenSelected() {
        // Selection toggling must not change the wrapper's membership in the group, so lookup and
        // removal still work afterwards.
        val wrapper = MediaStoreItemWrapper(image(1))
        val group = MediaStoreGroupWrapper<MediaStoreImage>().apply { add(wrapper) }
        wrapper.toggleSelection()
        assertTrue(wrapper in group)
        assertTrue(group.remove(wrapper))
    }

    @Test
    fun runsAreSplitByTimeAndTheLastRunIsCompared() {
        OpenCVLoader.initDebug()
        val a = photo("a.png", scene(20), 0)
        val b = photo("b.png", scene(20, changed = 1), 5)
        // The gaps between the photos are 5, 15, 20, 20 and 9 s. The 5 s and 9 s gaps keep photos
        // in one run, while 15 s splits it.
        val late = photo("c.png", scene(20, changed = 2), 20) // like b, but 15 s later: a run of its own
        val blur = photo("d.png", blurred(), 40)
        val d = photo("e.png", scene(100), 60)
        val e = photo("f.png", scene(100), 69) // still open when the loop ends
        // The progress callback is empty.
        val found = runBlocking { ImageSimilarityOperation(app).processItems(listOf(a, b, late, blur, d, e)) {} }
        assertEquals(listOf(listOf(a, b)), found.similars.map { it.toList() })
        assertEquals(listOf(listOf(d, e)), found.duplicates.map { it.toList() })
        assertEquals(listOf(blur), found.blurs)
    }

    @Test
    fun screenshotsByPathOrDisplayName() {
        val screenshots = ScreenshotsOperation().predicate
        // A path containing "Screenshots" is enough, and the name matches in upper case too, so
        // the name check ignores case.
        assertTrue(screenshots(image(1, path = "/storage/Pictures/Screenshots/a.png")))
        assertTrue(screenshots(image(2, name = "SCREENSHOT_20240101.png")))
        assertFalse(screenshots(image(3)))
    }

    @Test
    fun placesClusterWithinFiveKmAndMergeByTitle() {
        val centre = image(1, at = TownGeocoder.TESTVILLE)
        val near = image(2, at = LatLong(48.2100, 16.3800)) // 500 m away: the same place
        val east = image(3, at = TownGeocoder.TESTVILLE_EAST) // 18 km away: another place, also Testville
        val region = image(4, at = TownGeocoder.REGION) // no locality: titled by its region
        val sea = image(5, at = LatLong(0.5, -30.0)) // no address: dropped
        val operation = PlacesOperation(app)
        // A photo without a location is not a candidate for places.
        assertFalse(operation.predicate(image(6)))
        val places = runBlocking { operation.processItems(listOf(centre, near, east, region, sea)) {} }
        // East lies 18 km away, outside the 5 km cluster, yet it merges into Testville by title.
        // The region is titled by its admin area.
        assertEquals(listOf("Testville" to listOf(centre, near, east), "Upper Region" to listOf(region)),
            places.map { it.title to it.toList() })
    }

    @Test
    fun autoCleanKeepsTheFirstOfEachGroupAndLeavesPlaces() {
        val (a, b, c, d, e) = (1L..5L).map { image(it) }
        val (f, g, h) = (6L..8L).map { image(it) }
        // Groups in order: similars [a, b], duplicates [c, d], blurs [e], the lone [f], and places
        // [g, h].
        val result = PhotosScanResult(ImageSimilarityResults(listOf(group(a, b)), listOf(group(c, d)), listOf(e)),
            listOf(f), listOf(group(g, h)))
        // Similars' rest, then blurs, f, and duplicates' rest; the places g and h are left out.
        assertEquals(listOf(b, e, f, d), result.autoCleanItems)
    }

    /**
     * A photo with no file behind it: an empty URI, epoch dates, size 10, a DCIM path, and no
     * location unless one is given.
     */
    private fun image(id: Long, path: String = "/storage/DCIM/$id.jpg", name: String = "$id.jpg", at: LatLong? = null) =
        MediaStoreImage(id, name, Date(0), Date(0), path, Uri.EMPTY, at, 10)

    private fun group(vararg images: MediaStoreImage) = MediaStoreImageGroup().apply { addAll(images) }
}
