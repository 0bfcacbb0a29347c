/*
 * Checks the video cleaner under Robolectric, using fixture videos written into the media store
 * with MediaFixtures. The first test goes from a dashboard scan through VideosViewModel to the
 * results fragment and a confirmed deletion. The second calls SimilarVideoOperation.processItems
 * directly, to show how runs are cut by recording start times. The third denies the media
 * permissions and checks that both the photo and video models stall and refuse to delete. Fixtures
 * are always written before any scan or grouping is started.
 */
package com.talririx.speedyclean.media

import android.Manifest
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.videos.SimilarVideoOperation
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.media.MediaFixtures.confirmDeletion
import com.talririx.speedyclean.media.MediaFixtures.count
import com.talririx.speedyclean.media.MediaFixtures.openTile
import com.talririx.speedyclean.media.MediaFixtures.photo
import com.talririx.speedyclean.media.MediaFixtures.scene
import com.talririx.speedyclean.media.MediaFixtures.video
import com.talririx.speedyclean.ui.components.DashboardCleanTile
import com.talririx.speedyclean.ui.fragments.cleaners.media.videos.VideosCleanResultsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideosCleanerTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun videosTileFindsSimilarVideosAndDeletesTheSelection() {
        // The permission is granted before the activity starts. The third test shows that a denied
        // read stalls the scan instead.
        TestHost.grant(Manifest.permission.READ_MEDIA_VIDEO)
        // The last argument is the save offset in seconds, as the second test's comments use it.
        // VID_1 has a different scene and sits 200 s before VID_2, so it stays out of any group.
        video("Movies/VID_1.mp4", scene(100), 0)
        // VID_2 at 200 s and VID_3 at 210 s share scene(20) with one change, 10 s apart: this pair
        // is the two the tile counts.
        video("Movies/VID_2.mp4", scene(20), 200)
        val second = video("Movies/VID_3.mp4", scene(20, changed = 1), 210) // the newest burst

        val activity = TestHost.startMain()
        TestHost.setPaid(true)
        val model = ViewModelProvider(activity)[VideosViewModel::class.java]
        // The tile subtitle is read only after the model reports the scan finished.
        TestHost.waitFor { model.isDone }
        val tile = activity.findViewById<DashboardCleanTile>(R.id.videos_clean_tile)
        assertEquals("2 Similar Videos", tile.subtitle.toString())

        openTile(tile)
        val view = activity.find(VideosCleanResultsFragment::class.java)!!.requireView()
        assertEquals("Similar Videos", view.findViewById<TextView>(R.id.section_subtitle).text.toString())
        val action = view.findViewById<TextView>(R.id.action_button)
        // One of the two grouped videos is preselected. The lines below show it is VID_3, so VID_2
        // is kept.
        assertEquals("1 Video Selected", action.text.toString())
        action.click()
        // confirmDeletion returns the messages shown after confirming; exactly one is expected.
        assertEquals(listOf("1 Video Deleted"), confirmDeletion(activity, view))
        assertFalse(File(second.path).exists())
        // Three videos were inserted and one deleted, so the store row goes along with the file.
        assertEquals(2, count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI))
    }

    @Test
    fun runsFollowRecordingStartsAndTheLastRunIsCompared() {
        // No activity is started in this test, so the native library is loaded by hand before
        // frames are compared.
        OpenCVLoader.initDebug()
        val a = video("a.mp4", scene(20), 0)
        // Saved 75 s after a, but recorded for 60 s: it started 15 s after a, in a's run
        val b = video("b.mp4", scene(20, changed = 1), 75)
        // Only b gets a duration, 60000 ms. Its start is 75 − 60 = 15 s, which puts it inside a's
        // run rather than 75 s after a.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(b.path)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        val c = video("c.mp4", scene(20, changed = 2), 200) // like b, but 125 s later: a run of its own
        val d = video("d.mp4", scene(100), 300)
        val e = video("e.mp4", scene(100), 310) // still open when the loop ends
        // The progress callback is empty. The grouping runs synchronously under runBlocking.
        val groups = runBlocking { SimilarVideoOperation(app).processItems(listOf(a, b, c, d, e)) {} }
        // c forms a run of one and yields no group. d (300 s) and e (310 s) form the last run,
        // which still comes out even though nothing follows it.
        assertEquals(listOf(listOf(a, b), listOf(d, e)), groups.map { it.toList() })
    }

    @Test
    fun withoutPermissionScansStallAndDeletesFail() {
        // Both media permissions are denied, so neither the photo scan nor the video scan can read
        // the store.
        TestHost.deny(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val image = photo("a.png", scene(20), 0)
        val movie = video("a.mp4", scene(20), 0)
        // The models are constructed directly, not through the activity, and scan on demand.
        val photos = PhotosViewModel()
        val videos = VideosViewModel()
        photos.scan(app)
        videos.scan(app)
        // Waiting on the results works because a stalled scan still publishes one: an empty list
        // for videos and a zero-count result for photos.
        TestHost.waitFor { photos.result.value != null && videos.result.value != null }
        assertTrue(photos.isStalled && videos.isStalled)
        // status holds a function that produces the text, so it is invoked here.
        assertEquals("No permission", photos.status.value!!())
        assertEquals("No permission", videos.status.value!!())
        assertEquals(0, photos.result.value!!.totalUniqueItems)
        assertEquals(listOf<Any>(), videos.result.value)

        photos.deleteImages(app, listOf(image))
        videos.deleteVideos(app, listOf(movie))
        // Each delete reports through cleanStatus as a Result, and the failure carries
        // NoPermissionException.
        TestHost.waitFor { photos.cleanStatus.value != null && videos.cleanStatus.value != null }
        assertTrue(photos.cleanStatus.value!!.exceptionOrNull() is NoPermissionException)
        assertTrue(videos.cleanStatus.value!!.exceptionOrNull() is NoPermissionException)
        // Both files are still on disk after the refused deletes.
        assertTrue(File(image.path).exists() && File(movie.path).exists())
    }
}
