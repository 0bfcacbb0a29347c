/*
 * Scans the device's MediaStore images into a PhotosScanResult and deletes the images the user
 * picks. performScan first calls fetchImages, which reads image rows in DATE_MODIFIED order, adds
 * EXIF location where it is allowed, and fills progress from 0 to 50. It then runs three process
 * operations in a fixed order to fill 50 to 100, and casts their outputs by position into the
 * result. deleteImages removes rows and files on the IO dispatcher, then posts a copy of the
 * shared result without the deleted images, and autoClean reuses it on that stored result.
 */
package com.talririx.speedyclean.cleaners.media.photos

import android.Manifest
import android.content.Context
import android.content.ContentUris
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.viewModelScope

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.cleaners.CleanableViewModel
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.base.ScanStage
import com.talririx.speedyclean.cleaners.base.success
import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreImageGroup
import com.talririx.speedyclean.cleaners.media.base.MediaProcessOperation
import com.talririx.speedyclean.cleaners.media.photos.operations.ImageSimilarityOperation
import com.talririx.speedyclean.cleaners.media.photos.operations.ImageSimilarityResults
import com.talririx.speedyclean.cleaners.media.photos.operations.PlacesOperation
import com.talririx.speedyclean.cleaners.media.photos.operations.ScreenshotsOperation
import com.talririx.speedyclean.cleaners.media.removeIfIn
import com.talririx.speedyclean.util.LatLong
import com.talririx.speedyclean.util.formatDuration
import com.talririx.speedyclean.util.hasPermission
import com.talririx.speedyclean.util.queryCursor
import com.talririx.speedyclean.util.timeIntervalSince

import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.floor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotosViewModel : CleanableViewModel<PhotosScanResult>() {

    companion object {
        /**
         * On Android 13 and later, reading images uses READ_MEDIA_IMAGES; older releases use
         * READ_EXTERNAL_STORAGE.
         */
        val READ_PERMISSION =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.READ_MEDIA_IMAGES
            else
                Manifest.permission.READ_EXTERNAL_STORAGE

        /**
         * From Android 13 the write permission is the same string as READ_PERMISSION, so the write
         * check in deleteImages then tests read access.
         */
        val WRITE_PERMISSION =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            else
                Manifest.permission.READ_MEDIA_IMAGES

        /**
         * On Android 10 and later, ACCESS_MEDIA_LOCATION lets fetchImages read EXIF location from
         * the original file.
         */
        val LOCATION_PERMISSION = Manifest.permission.ACCESS_MEDIA_LOCATION
    }
    override val progressWeighting: Int = 3 // relative share of the overall scan progress taken by this scanner

    /**
     * Minimum gap in milliseconds between progress posts while the operations run.
     */
    private val minProgressInterval: Int = 200
    /**
     * Shared across all operations of a scan; it starts at construction time, so callbacks within
     * 200 ms of creating the view model post nothing.
     */
    private var lastProgressUpdate = Date()

    override val resultTextFormatter: (Int) -> String = { count ->
        L.p("{0} Deletable", "{0} Deletable", count, count)
    }

    /**
     * The location permission is requested only from Android 10, where it exists as a runtime
     * permission.
     */
    override val permissions: Set<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            setOf(WRITE_PERMISSION, READ_PERMISSION, LOCATION_PERMISSION)
        else
            setOf(WRITE_PERMISSION, READ_PERMISSION)

    override val longRunningText: String? get() {
        return L.t("Wow that's a lot of photos, please wait!")
    }

    override suspend fun performScan(context: Context): PhotosScanResult {
        // A failed fetch posts a message that depends on the exception type, marks the stage
        // STALLED and carries on with an empty list, so the empty-result branch below returns.
        val images = fetchImages(context).getOrElse {
            if (it is NoPermissionException) {
                status.postValue { L.t("No permission") }
            } else {
                status.postValue { L.t("Photos Error") }
            }

            // stage.value is set directly rather than posted, which needs the main thread, so the
            // call switches dispatcher for it.
            withContext(Dispatchers.Main) {
                stage.value = ScanStage.STALLED
            }

            listOf<MediaStoreImage>()
        }

        // The fetch phase owns the first half of the progress bar.
        progress.postValue(50)

        if (images.isEmpty())
            return PhotosScanResult(
                ImageSimilarityResults(
                    mutableListOf(),
                    mutableListOf(),
                    mutableListOf()
                ),
                listOf(),
                listOf()
            ).also {
                // When the fetch failed, this keeps its error message from being overwritten by a
                // zero count.
                if (stage.value != ScanStage.STALLED)
                    status.postValue { resultTextFormatter(it.totalUniqueItems) }
            }

        var progressCumulative: Int = 0
        // The order of this list must match the casts of output[0], output[1] and output[2] when
        // the result is built.
        val operations = listOf<MediaProcessOperation<out Any, MediaStoreImage>>(
            ImageSimilarityOperation(context),
            ScreenshotsOperation(),
            PlacesOperation(context),
        )

        val output: List<Any?> = buildList {
            operations.forEachIndexed { opIndex, operation ->
                Log.i(TAG, "Starting media process operation ${operation.TAG}")
                val start = System.currentTimeMillis()

                // Each operation gets only the images that pass its own predicate, and the
                // callback folds its per-item progress into progressCumulative.
                val result = operation.processItems(images.filter(operation.predicate)) { itemProgress ->
                    progressCumulative = (progressCumulative / operations.count() / 100) + (opIndex * 100) + itemProgress

                    // The cumulative value is still updated on throttled calls, so the next post
                    // that gets through shows the latest position.
                    val now = Date()
                    val timeSinceUpdate = now.timeIntervalSince(lastProgressUpdate, TimeUnit.MILLISECONDS)
                    if (timeSinceUpdate < minProgressInterval) {
                        return@processItems
                    }

                    // Example: second operation (opIndex 1), itemProgress 40, previous value 140:
                    // 140 / 3 / 100 is 0 in integer maths, so progressCumulative becomes 140; 140
                    // / 3 / 100 * 50 gives 23.3, floored to 23, and 73 is posted.
                    val floatProgress = (progressCumulative.toFloat() / operations.count() / 100) * 50
                    progress.postValue(floor(floatProgress).toInt() + 50)
                    lastProgressUpdate = now
                }

                // track analytics
                val elapsed = System.currentTimeMillis() - start
                Log.i(TAG, "Media process operation ${operation.TAG} took ${elapsed.formatDuration()}")
                // One ScanStats event per operation; "items" is the count of all fetched images,
                // not the filtered subset, and the duration is whole seconds from integer
                // division.
                AnalyticsManager.trackEventWithExtras(
                    AnalyticsEvent.ScanStats, hashMapOf(
                        "items" to images.count().toString(),
                        "Scanner" to TAG,
                        "Duration" to  "${elapsed / 1000} s"
                    )
                )

                // Results are appended in operation order, which the positional casts depend on.
                add(result)
            }
        }

        // each operation returns a different result type, so the outputs are cast by position
        val result = PhotosScanResult(output[0] as ImageSimilarityResults, output[1] as List<MediaStoreImage>, output[2] as List<MediaStoreImageGroup>)
        status.postValue { resultTextFormatter(result.totalUniqueItems) }
        return result
    }

    /**
     * Fails with NoPermissionException before querying if read access is missing; any exception
     * thrown during the query is returned as a failure by runCatching.
     */
    private fun fetchImages(context: Context): Result<List<MediaStoreImage>> {
        if (!context.hasPermission(READ_PERMISSION))
            return Result.failure(NoPermissionException())

        val projection = listOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.SIZE,
        )
        return runCatching {
            buildList {
                // Before Android 10 there is no separate media location permission, so location
                // reading counts as allowed.
                val hasLocationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.hasPermission(
                    LOCATION_PERMISSION) else true
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                context.queryCursor(
                    uri,
                    projection,
                    null,
                    null,
                    sortOrder = MediaStore.Images.Media.DATE_MODIFIED
                ) { cursor, index ->
                    val id = cursor.getLongOrThrow(MediaStore.Images.Media._ID)
                    // Rows with no file path are skipped; rows with no size are skipped below in
                    // the same way.
                    val path = cursor.getStringOrNull(MediaStore.Images.Media.DATA) ?: return@queryCursor

                    val name: String = cursor.getStringOrNull(MediaStore.Images.Media.DISPLAY_NAME) ?: L.t("(No name)")
                    // MediaStore date columns hold seconds since the epoch, so they are multiplied
                    // by 1000 to give milliseconds for Date.
                    val dateAdded = Date(cursor.getLongOrThrow(MediaStore.Images.Media.DATE_ADDED) * 1000)
                    val dateModified = Date(cursor.getLongOrThrow(MediaStore.Images.Media.DATE_MODIFIED) * 1000)
                    val size = cursor.getLongOrNull(MediaStore.Images.Media.SIZE) ?: return@queryCursor
                    val contentUri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

                    var location: LatLong? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (hasLocationPermission) {
                            try {
                                // setRequireOriginal asks for the unredacted original so that EXIF
                                // GPS tags are kept; any failure leaves location null.
                                val fileImageUri = MediaStore.setRequireOriginal(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString()))
                                App.applicationContext().contentResolver.openInputStream(fileImageUri)?.use {
                                    val exif = ExifInterface(it)
                                    // ExifInterface returns latLong as a two-element array of
                                    // latitude then longitude, or null when the image has no GPS
                                    // tags.
                                    exif.latLong?.let { location = LatLong(it[0], it[1]) } ?: Unit
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                    } else {
                        // Before Android 10 the EXIF data is read straight from the file path;
                        // errors are ignored and location stays null.
                        try {
                            val exif = ExifInterface(path)
                            exif.latLong?.let { location = LatLong(it[0], it[1]) }
                        } catch (ignored: Exception) {
                        }
                    }

                    // Example: for index 49 in a cursor of 100 rows this gives 50 percent, and 25
                    // is posted, half of the fetch phase's 0 to 50 range.
                    val cursorProgressPercentage: Double = ((index + 1).toDouble() / cursor.count) * 100
                    val photo = MediaStoreImage(id, name, dateAdded, dateModified, path, contentUri, location, size)
                    progress.postValue(floor((cursorProgressPercentage / 100) * 50).toInt())
                    add(photo)
                }
            }
        }
    }

    /**
     * Reports its outcome only through cleanStatus; the deletion work runs asynchronously on the
     * IO dispatcher.
     */
    fun deleteImages(context: Context, images: List<MediaStoreImage>) {
        // An empty selection counts as a successful clean without touching storage.
        if (images.isEmpty()) {
            // actually nothing to delete
            cleanStatus.postValue(Result.success())
            return
        }

        // Checked before launching, so a missing permission is reported at once and nothing is
        // deleted.
        if (!context.hasPermission(WRITE_PERMISSION)) {
            cleanStatus.postValue(Result.failure(NoPermissionException()))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                for (image in images) {
                    // update media store
                    val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    // Removes the MediaStore row that matches the image id.
                    context.contentResolver.delete(uri, "${MediaStore.Images.Media._ID} = ?", arrayOf(image.id.toString()))

                    // check and see if the image still exists
                    try {
                        // Rescans the old path: if the scanner still returns a media uri, that
                        // entry is deleted too, and the file itself is deleted inside the
                        // callback, which can run after this loop has moved on.
                        File(image.path).let { file ->
                            MediaScannerConnection.scanFile(
                                context, arrayOf(file.path), null
                            ) { _, mediaUri ->
                                if (mediaUri != null) {
                                    context.contentResolver.delete(mediaUri, null, null)
                                }

                                file.delete()
                            }
                        }
                    } catch (e: IOException) {
                    }
                }

                // update scan result
                result.value?.let {
                    // The current result is copied into mutable lists so that a new
                    // PhotosScanResult can be posted rather than edited in place.
                    val mutableSimilars = it.similars.toMutableList()
                    val mutableDupes = it.duplicates.toMutableList()
                    val mutableBlurs = it.blurs.toMutableList()
                    val mutableScreenshots = it.screenshots.toMutableList()
                    val mutablePlaces = it.places.toMutableList()

                    // Grouped lists go through removeIfIn, while the flat blur and screenshot
                    // lists drop equal images with removeAll.
                    mutableSimilars.removeIfIn(images)
                    mutableDupes.removeIfIn(images)
                    mutableBlurs.removeAll(images)
                    mutableScreenshots.removeAll(images)
                    mutablePlaces.removeIfIn(images)

                    val updatedResults = PhotosScanResult(
                        ImageSimilarityResults(mutableSimilars, mutableDupes, mutableBlurs),
                        mutableScreenshots,
                        mutablePlaces
                    )

                    // postValue is used because this code runs on the IO dispatcher.
                    result.postValue(updatedResults)
                    status.postValue { resultTextFormatter(updatedResults.totalUniqueItems) }

                    cleanStatus.postValue(Result.success())
                }
            } catch (e: Exception) {
                // Any exception thrown by the deletes or by rebuilding the result is reported as a
                // failed clean.
                cleanStatus.postValue(Result.failure(e))
            }
        }
    }

    override fun autoClean(context: Context) {
        // Needs a finished scan: the non-null assertion throws if result holds no value.
        deleteImages(context, result.value!!.autoCleanItems)
    }
}
