/*
 * Finds groups of similar videos on shared storage and deletes the ones the caller picks.
 * performScan loads video rows through fetchVideos, which fills the first half of the progress
 * meter, then hands them to SimilarVideoOperation, whose 0 to 100 reports are throttled and mapped
 * onto the second half. Progress, status text, stage and the stored result are fields inherited
 * from CleanableViewModel. deleteVideos removes rows and files on the IO dispatcher, then trims
 * the stored result and reports through cleanStatus. autoClean reads that stored result, so a scan
 * has to have finished before it runs.
 */
package com.talririx.speedyclean.cleaners.media.videos

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.cleaners.CleanableViewModel
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.base.ScanStage
import com.talririx.speedyclean.cleaners.base.success
import com.talririx.speedyclean.cleaners.media.MediaStoreVideo
import com.talririx.speedyclean.cleaners.media.MediaStoreVideoGroup
import com.talririx.speedyclean.cleaners.media.getTotalSize
import com.talririx.speedyclean.cleaners.media.removeIfIn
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

class VideosViewModel : CleanableViewModel<List<MediaStoreVideoGroup>>() {
    companion object {
        /**
         * From API 33 (TIRAMISU) storage access is split per media type, so reading videos needs
         * READ_MEDIA_VIDEO; older versions use READ_EXTERNAL_STORAGE.
         */
        val READ_PERMISSION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
        /**
         * API 33 and later have no separate write permission for videos, so writing uses the same
         * READ_MEDIA_VIDEO as reading.
         */
        val WRITE_PERMISSION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    private val minProgressInterval = 200 // millis between updates
    /**
     * Kept across scans and reset only when a progress report is actually posted.
     */
    private var lastProgressUpdate = Date()

    override val resultTextFormatter: (Int) -> String = { size ->
        L.p("{0} Similar Video", "{0} Similar Videos", size, size)
    }

    /**
     * On API 33 and later both constants are equal, so the set holds a single entry.
     */
    override val permissions = setOf(WRITE_PERMISSION, READ_PERMISSION)

    override suspend fun performScan(context: Context): List<MediaStoreVideoGroup> {
        // On failure the status text names the cause and the stage becomes STALLED, and the scan
        // goes on with an empty list, so it returns no groups instead of throwing.
        val videos = fetchVideos(context).getOrElse {
            if (it is NoPermissionException) {
                status.postValue { L.t("No permission") }
            } else {
                status.postValue { L.t("Videos Error") }
            }
            // stage is written through its value setter rather than postValue, so the write is
            // moved to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                stage.value = ScanStage.STALLED
            }
            listOf()
        }
        progress.postValue(50)

        if (videos.isEmpty()) {
            val groups = listOf<MediaStoreVideoGroup>()
            // The STALLED check stops a zero-count result text from overwriting the error text
            // posted above.
            if (stage.value != ScanStage.STALLED) {
                status.postValue { resultTextFormatter(groups.getTotalSize()) }
            }
            return groups
        }

        val operation = SimilarVideoOperation(context)

        Log.i(TAG, "Starting media process operation ${operation.TAG}")
        val start = System.currentTimeMillis()
        // Worked example: a report of 37 arrives as floor(0.37 * 50) + 50 = 68.
        val groups = operation.processItems(videos) {
            // Reports that arrive less than 200 ms after the last posted one are dropped.
            if (Date().timeIntervalSince(lastProgressUpdate, TimeUnit.MILLISECONDS) < minProgressInterval) {
                return@processItems
            }
            // the operation reports 0 to 100, which fills the second half (50 to 100) of the progress meter
            progress.postValue(floor(it.toFloat() / 100 * 50).toInt() + 50)
            lastProgressUpdate = Date()
        }
        val end = System.currentTimeMillis()
        Log.i(TAG, "Media process operation ${operation.TAG} took ${(end - start).formatDuration()}")
        val scanStats =
            hashMapOf("items" to videos.size.toString(), "Scanner" to TAG, "Duration" to "${(end - start) / 1000} s")
        AnalyticsManager.trackEventWithExtras(AnalyticsEvent.ScanStats, scanStats)
        status.postValue { resultTextFormatter(groups.getTotalSize()) }

        return groups
    }

    /**
     * Returns a failure holding NoPermissionException when the read permission is missing, and
     * wraps any Throwable raised by the query in a failure instead of letting it escape.
     */
    private fun fetchVideos(context: Context): Result<List<MediaStoreVideo>> {
        if (!context.hasPermission(READ_PERMISSION)) {
            return Result.failure(NoPermissionException())
        }

        val columns = listOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED
        )
        return try {
            val videos = mutableListOf<MediaStoreVideo>()
            context.queryCursor(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
            ) { cursor, position ->
                val id = cursor.getLongOrThrow(MediaStore.Video.Media._ID)
                val name = cursor.getStringOrNull(MediaStore.Video.Media.DISPLAY_NAME) ?: L.t("(No name)")
                // MediaStore stores these dates in seconds, while Date expects milliseconds.
                val dateAdded = Date(cursor.getLongOrThrow(MediaStore.Video.Media.DATE_ADDED) * 1000)
                val dateModified = Date(cursor.getLongOrThrow(MediaStore.Video.Media.DATE_MODIFIED) * 1000)

                // Rows with no path or no size are skipped here and post no progress. Progress for
                // later rows is still measured against the full cursor.count.
                val path = cursor.getStringOrNull(MediaStore.Video.Media.DATA) ?: return@queryCursor
                val uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                )
                val size = cursor.getLongOrNull(MediaStore.Video.Media.SIZE) ?: return@queryCursor
                // Worked example: the row at position 9 of 20 posts floor(10 / 20 * 50) = 25.
                val video = MediaStoreVideo(
                    id, name, dateAdded, dateModified, path,
                    uri, size
                )
                // loading the videos fills the first half (0 to 50) of the progress meter
                progress.postValue(floor((position + 1).toDouble() / cursor.count * 100 / 100 * 50).toInt())
                videos.add(video)
            }
            Result.success(videos)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * An empty list reports success at once, and a missing write permission reports failure
     * without launching any work.
     */
    fun deleteVideos(context: Context, videos: List<MediaStoreVideo>) {
        if (videos.isEmpty()) {
            cleanStatus.postValue(Result.success())
            return
        }
        if (!context.hasPermission(WRITE_PERMISSION)) {
            cleanStatus.postValue(Result.failure(NoPermissionException()))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                videos.forEach {
                    // Removes the MediaStore row by its id.
                    context.contentResolver.delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        "_id = ?", arrayOf(it.id.toString())
                    )
                    try {
                        val file = File(it.path)
                        // Rescans the old path. In the callback, any URI the scanner returns is
                        // deleted from the resolver and the file itself is removed. The callback
                        // runs asynchronously, so it can finish after the stored result is
                        // updated.
                        MediaScannerConnection.scanFile(context, arrayOf(file.path), null) { _, uri ->
                            if (uri != null) {
                                context.contentResolver.delete(uri, null, null)
                            }
                            file.delete()
                        }
                    } catch (e: IOException) {
                    }
                }
                // The stored groups are trimmed and the count text is recomputed only when a scan
                // result exists; only in that case is success posted to cleanStatus.
                result.value?.let {
                    val current = it.toMutableList()
                    current.removeIfIn(videos)
                    result.postValue(current)
                    status.postValue { resultTextFormatter(current.getTotalSize()) }
                    cleanStatus.postValue(Result.success())
                }
            } catch (e: Exception) {
                // A failing resolver delete ends the loop, and the exception is reported as the
                // clean result.
                cleanStatus.postValue(Result.failure(e))
            }
        }
    }

    override fun autoClean(context: Context) {
        // Deletes every video in every stored group; if no scan result is set, the !! throws.
        deleteVideos(context, result.value!!.flatten())
    }
}
