// Host stand-in for the calendar provider (CalendarContract, authority com.android.calendar), which Robolectric
// lacks: an in-memory SQLite database with only what CalendarViewModel uses. Tables: calendars (_id,
// calendar_displayName, calendar_access_level) and events (_id, calendar_id, title, dtstart, dtend, rrule, deleted).
// Events.CONTENT_URI is queried through a view that joins each event with its calendar's display name and access
// level. Supports insert (tests seed rows), query, and delete by <uri>/<id> or by selection.
package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events

class HostCalendarProvider : ContentProvider() {
    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // A null name gives an in-memory database, fresh for every provider instance.
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE $CALENDARS (${Calendars._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${Calendars.CALENDAR_DISPLAY_NAME} TEXT, ${Calendars.CALENDAR_ACCESS_LEVEL} INTEGER)")
                db.execSQL("CREATE TABLE $EVENTS (${Events._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${Events.CALENDAR_ID} INTEGER, ${Events.TITLE} TEXT, ${Events.DTSTART} INTEGER, " +
                    "${Events.DTEND} INTEGER, ${Events.RRULE} TEXT, ${Events.DELETED} INTEGER NOT NULL DEFAULT 0)")
                db.execSQL("CREATE VIEW $EVENTS_VIEW AS SELECT $EVENTS.*, " +
                    "$CALENDARS.${Calendars.CALENDAR_DISPLAY_NAME}, $CALENDARS.${Calendars.CALENDAR_ACCESS_LEVEL} " +
                    "FROM $EVENTS JOIN $CALENDARS ON $CALENDARS.${Calendars._ID} = $EVENTS.${Events.CALENDAR_ID}")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? {
        val table = when (matcher.match(uri)) {
            EVENTS_DIR, EVENTS_ITEM -> EVENTS_VIEW
            CALENDARS_DIR, CALENDARS_ITEM -> CALENDARS
            else -> return null
        }
        return helper.readableDatabase.query(table, projection, where(uri, selection), selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = helper.writableDatabase.insertOrThrow(table(uri), null, values)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        helper.writableDatabase.delete(table(uri), where(uri, selection), selectionArgs)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("the app does not update calendar rows")

    override fun getType(uri: Uri): String? = null

    private fun table(uri: Uri): String = when (matcher.match(uri)) {
        EVENTS_DIR, EVENTS_ITEM -> EVENTS
        CALENDARS_DIR, CALENDARS_ITEM -> CALENDARS
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    /** For <uri>/<id>, restricts the selection to that row. */
    private fun where(uri: Uri, selection: String?): String? = when (matcher.match(uri)) {
        EVENTS_ITEM, CALENDARS_ITEM ->
            "_id = ${ContentUris.parseId(uri)}" + if (selection.isNullOrEmpty()) "" else " AND ($selection)"
        else -> selection
    }

    companion object {
        private const val CALENDARS = "calendars"
        private const val EVENTS = "events"
        private const val EVENTS_VIEW = "view_events"

        private const val EVENTS_DIR = 1
        private const val EVENTS_ITEM = 2
        private const val CALENDARS_DIR = 3
        private const val CALENDARS_ITEM = 4

        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(CalendarContract.AUTHORITY, "events", EVENTS_DIR)
            addURI(CalendarContract.AUTHORITY, "events/#", EVENTS_ITEM)
            addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS_DIR)
            addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDARS_ITEM)
        }
    }
}
