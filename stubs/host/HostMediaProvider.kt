// Host stand-in for the media provider (MediaStore, authority media), which Robolectric lacks: an in-memory SQLite
// database with the images and video tables the photos and videos cleaners read (_id, _data, _display_name,
// date_added, date_modified, _size), at content://media/external/images/media and
// content://media/external/video/media. Rows name real files by _data: opening <uri>/<id> serves that file, so
// openInputStream, ImageDecoder and ContentResolver.loadThumbnail (which asks for "image/*" with a size) decode the
// real image. The host's thumbnailer for videos: when an image is asked of a video row, it serves the sidecar file
// next to the video, named like it plus ".png" (no thumbnail if it is absent). Delete (by <uri>/<id> or by
// selection) removes the rows and their files, as MediaStore does. MediaStore.createDeleteRequest is answered with a
// PendingIntent standing in for the system's confirmation screen (action ACTION_CONFIRM_DELETE, the URIs as clip
// data); it deletes nothing itself, the app deletes after RESULT_OK.
package host

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import java.io.File
import java.io.FileNotFoundException

class HostMediaProvider : ContentProvider() {
    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // A null name gives an in-memory database, fresh for every provider instance.
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                for (table in listOf(IMAGES, VIDEO)) {
                    db.execSQL("CREATE TABLE $table (${MediaColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "${MediaColumns.DATA} TEXT, ${MediaColumns.DISPLAY_NAME} TEXT, ${MediaColumns.DATE_ADDED} INTEGER, " +
                        "${MediaColumns.DATE_MODIFIED} INTEGER, ${MediaColumns.SIZE} INTEGER)")
                }
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? {
        // Other media URIs (e.g. the thumbnails tables Glide probes) have no rows here.
        if (matcher.match(uri) == UriMatcher.NO_MATCH) return null
        return helper.readableDatabase.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = helper.writableDatabase.insertOrThrow(table(uri), null, values)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val db = helper.writableDatabase
        val where = where(uri, selection)
        val paths = mutableListOf<String>()
        db.query(table(uri), arrayOf(MediaColumns.DATA), where, selectionArgs, null, null, null).use {
            while (it.moveToNext()) it.getString(0)?.let(paths::add)
        }
        val count = db.delete(table(uri), where, selectionArgs)
        paths.forEach { File(it).delete() }
        return count
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("the app does not update media rows")

    override fun getType(uri: Uri): String? = null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?): AssetFileDescriptor {
        var file = file(uri)
        if (matcher.match(uri) == VIDEO_ITEM && mimeTypeFilter.startsWith("image/")) file = File(file.path + ".png")
        if (!file.exists()) throw FileNotFoundException("No file for $uri as $mimeTypeFilter: $file")
        return AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
            AssetFileDescriptor.UNKNOWN_LENGTH)
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != CREATE_DELETE_REQUEST) return null
        val intent = Intent(ACTION_CONFIRM_DELETE).setPackage(context!!.packageName)
        @Suppress("DEPRECATION")
        intent.clipData = extras?.getParcelable<ClipData>(EXTRA_CLIP_DATA)
        val pending = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return Bundle().apply { putParcelable(EXTRA_RESULT, pending) }
    }

    /** The file named by the _data of the row at <uri>/<id>. */
    private fun file(uri: Uri): File {
        val match = matcher.match(uri)
        if (match != IMAGES_ITEM && match != VIDEO_ITEM) throw FileNotFoundException("Not a media item: $uri")
        val path = helper.readableDatabase.query(table(uri), arrayOf(MediaColumns.DATA), where(uri, null), null,
            null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
        return File(path ?: throw FileNotFoundException("No media row for $uri"))
    }

    private fun table(uri: Uri): String = when (matcher.match(uri)) {
        IMAGES_DIR, IMAGES_ITEM -> IMAGES
        VIDEO_DIR, VIDEO_ITEM -> VIDEO
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    /** For <uri>/<id>, restricts the selection to that row. */
    private fun where(uri: Uri, selection: String?): String? = when (matcher.match(uri)) {
        IMAGES_ITEM, VIDEO_ITEM ->
            "_id = ${ContentUris.parseId(uri)}" + if (selection.isNullOrEmpty()) "" else " AND ($selection)"
        else -> selection
    }

    companion object {
        /** Action of the PendingIntent that stands in for the system's delete confirmation. */
        const val ACTION_CONFIRM_DELETE = "host.media.CONFIRM_DELETE"

        // The method and keys of MediaStore.createDeleteRequest's call to the provider.
        private const val CREATE_DELETE_REQUEST = "create_delete_request"
        private const val EXTRA_CLIP_DATA = "clip_data"
        private const val EXTRA_RESULT = "result"

        private const val IMAGES = "images"
        private const val VIDEO = "video"

        private const val IMAGES_DIR = 1
        private const val IMAGES_ITEM = 2
        private const val VIDEO_DIR = 3
        private const val VIDEO_ITEM = 4

        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(MediaStore.AUTHORITY, "external/images/media", IMAGES_DIR)
            addURI(MediaStore.AUTHORITY, "external/images/media/#", IMAGES_ITEM)
            addURI(MediaStore.AUTHORITY, "external/video/media", VIDEO_DIR)
            addURI(MediaStore.AUTHORITY, "external/video/media/#", VIDEO_ITEM)
        }
    }
}
