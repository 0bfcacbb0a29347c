package com.talririx.speedyclean.media

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.watchItemsRemoved
import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreVideo
import com.talririx.speedyclean.util.LatLong
import com.talririx.speedyclean.util.distanceBetween
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Tiny generated pictures and videos, written as files and listed in the host's media provider. */
object MediaFixtures {
    /** The time (seconds) of the first shot; shots are placed by their offset from it. */
    private const val T0 = 1_700_000_000L

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * 64x64 scene of 8x8 blocks in 16 grey levels from [base] (each level in 4 blocks), every block with a
     * black and a white 2x2 dot (sharp edges at any level). [changed] blocks move one level up: a near-identical
     * shot. Scenes with bases 60 apart share no grey level.
     */
    fun scene(base: Int, changed: Int = 0): Bitmap {
        val pixels = IntArray(64 * 64) { i ->
            val x = i % 64
            val y = i / 64
            val block = (y / 8) * 8 + x / 8
            val level = (block * 5 + if (block < changed) 1 else 0) % 16
            val v = when {
                x % 8 in 2..3 && y % 8 in 2..3 -> 0
                x % 8 in 5..6 && y % 8 in 5..6 -> 255
                else -> base + level * 4
            }
            Color.rgb(v, v, v)
        }
        return Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888)
    }

    /** A smooth vertical gradient: no edges, as a blurred shot. */
    fun blurred(): Bitmap = Bitmap.createBitmap(IntArray(64 * 64) { i -> (40 + i / 64 * 2).let { Color.rgb(it, it, it) } },
        64, 64, Bitmap.Config.ARGB_8888)

    /** Writes [bitmap] to [name] (PNG, or JPEG with GPS EXIF [at]) and lists it taken [second]s after T0. */
    fun photo(name: String, bitmap: Bitmap, second: Long, at: LatLong? = null): MediaStoreImage {
        val file = write(name, bitmap)
        at?.let { ExifInterface(file).apply { setLatLong(it.lat, it.long); saveAttributes() } }
        val uri = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, second)
        val date = Date((T0 + second) * 1000)
        return MediaStoreImage(ContentUris.parseId(uri), file.name, date, date, file.path, uri, at, file.length())
    }

    /** A video file [name] modified [second]s after T0, its host thumbnail (the sidecar PNG) showing [frame]. */
    fun video(name: String, frame: Bitmap, second: Long): MediaStoreVideo {
        val file = File(dir(), name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(256) { it.toByte() }) }
        write("$name.png", frame)
        val uri = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, second)
        val date = Date((T0 + second) * 1000)
        return MediaStoreVideo(ContentUris.parseId(uri), file.name, date, date, file.path, uri, file.length())
    }

    fun count(table: Uri): Int = app.contentResolver.query(table, null, null, null, null)!!.use { it.count }

    private fun dir() = File(app.filesDir, "storage")

    private fun write(name: String, bitmap: Bitmap): File = File(dir(), name).apply {
        parentFile!!.mkdirs()
        val format = if (name.endsWith(".jpg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        outputStream().use { bitmap.compress(format, 100, it) }
    }

    private fun add(table: Uri, file: File, second: Long): Uri = app.contentResolver.insert(table, ContentValues().apply {
        put(MediaStore.MediaColumns.DATA, file.path)
        put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        put(MediaStore.MediaColumns.DATE_ADDED, T0 + second)
        put(MediaStore.MediaColumns.DATE_MODIFIED, T0 + second)
        put(MediaStore.MediaColumns.SIZE, file.length())
    })!!

    /** Taps [tile] (its card takes the taps) once the UI lock of an earlier tap, in this test or one before, is over. */
    fun openTile(tile: View) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        tile.findViewById<View>(R.id.tile_card).click()
    }

    /** Confirms the results screen [view]'s deletion and answers the system's confirmation (the host's) OK: the "items removed" messages. */
    fun confirmDeletion(activity: FragmentActivity, view: View): List<String> {
        val removed = activity.watchItemsRemoved()
        view.findViewById<View>(R.id.confirm_button).click()
        val request = shadowOf(activity).lastIntentSenderRequest
        assertEquals("host.media.CONFIRM_DELETE", shadowOf(app).nextStartedActivity.action)
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
        TestHost.waitFor { removed.isNotEmpty() }
        return removed.map { it.text.toString() }
    }

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}

/**
 * The host's geocoder in these tests: the address of the nearest known spot within 3 km, none elsewhere.
 * Testville's two spots are 18 km apart; the third spot has a region but no locality.
 */
@Implements(Geocoder::class)
class TownGeocoder {
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        spots.filter { it.first.distanceBetween(LatLong(latitude, longitude)) < 3000 }.map { it.second }.take(maxResults)

    companion object {
        val TESTVILLE = LatLong(48.2082, 16.3738)
        val TESTVILLE_EAST = LatLong(48.3000, 16.6000)
        val REGION = LatLong(47.0, 15.0)

        private val spots = listOf(TESTVILLE to "Testville", TESTVILLE_EAST to "Testville", REGION to null).map { (at, town) ->
            at to Address(Locale.US).apply { locality = town; adminArea = "Upper Region" }
        }
    }
}
