// Host stand-in for the contacts provider (ContactsContract, authority com.android.contacts), which Robolectric
// lacks: an in-memory SQLite database with only what the contacts library stand-in uses. Tables: contacts (_id),
// raw_contacts (_id, contact_id, account_name, account_type, deleted) and data (_id, raw_contact_id, mimetype,
// data1..data10). Contacts.CONTENT_URI is queried through a view giving each contact that still has a raw contact
// not deleted, with display_name taken from its first name row (StructuredName data1). Inserting a raw contact
// creates its contact, as the device's aggregation does for a new raw contact. Deleting raw contacts marks them
// deleted = 1, as the device does for a caller that is not a sync adapter; deleting data rows removes them.
package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts

class HostContactsProvider : ContentProvider() {
    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // A null name gives an in-memory database, fresh for every provider instance.
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE $CONTACTS (${Contacts._ID} INTEGER PRIMARY KEY AUTOINCREMENT)")
                db.execSQL("CREATE TABLE $RAW_CONTACTS (${RawContacts._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${RawContacts.CONTACT_ID} INTEGER, ${RawContacts.ACCOUNT_NAME} TEXT, " +
                    "${RawContacts.ACCOUNT_TYPE} TEXT, ${RawContacts.DELETED} INTEGER NOT NULL DEFAULT 0)")
                db.execSQL("CREATE TABLE $DATA (${Data._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${Data.RAW_CONTACT_ID} INTEGER NOT NULL, ${Data.MIMETYPE} TEXT NOT NULL, " +
                    (1..10).joinToString(", ") { "data$it TEXT" } + ")")
                db.execSQL("CREATE VIEW $CONTACTS_VIEW AS SELECT $CONTACTS.${Contacts._ID}, " +
                    "(SELECT $DATA.${Data.DATA1} FROM $DATA JOIN $RAW_CONTACTS " +
                    "ON $RAW_CONTACTS.${RawContacts._ID} = $DATA.${Data.RAW_CONTACT_ID} " +
                    "WHERE $RAW_CONTACTS.${RawContacts.CONTACT_ID} = $CONTACTS.${Contacts._ID} " +
                    "AND $RAW_CONTACTS.${RawContacts.DELETED} = 0 " +
                    "AND $DATA.${Data.MIMETYPE} = '${StructuredName.CONTENT_ITEM_TYPE}' " +
                    "ORDER BY $DATA.${Data._ID} LIMIT 1) AS ${Contacts.DISPLAY_NAME_PRIMARY} " +
                    "FROM $CONTACTS WHERE EXISTS (SELECT 1 FROM $RAW_CONTACTS " +
                    "WHERE $RAW_CONTACTS.${RawContacts.CONTACT_ID} = $CONTACTS.${Contacts._ID} " +
                    "AND $RAW_CONTACTS.${RawContacts.DELETED} = 0)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? {
        val table = when (matcher.match(uri)) {
            CONTACTS_DIR -> CONTACTS_VIEW
            RAW_CONTACTS_DIR -> RAW_CONTACTS
            DATA_DIR -> DATA
            else -> return null
        }
        return helper.readableDatabase.query(table, projection, selection, selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val db = helper.writableDatabase
        val id = when (matcher.match(uri)) {
            RAW_CONTACTS_DIR -> {
                val row = ContentValues(values)
                row.put(RawContacts.CONTACT_ID, db.insertOrThrow(CONTACTS, Contacts._ID, ContentValues()))
                db.insertOrThrow(RAW_CONTACTS, null, row)
            }
            DATA_DIR -> db.insertOrThrow(DATA, null, values)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val db = helper.writableDatabase
        return when (matcher.match(uri)) {
            RAW_CONTACTS_DIR -> db.update(RAW_CONTACTS, ContentValues().apply { put(RawContacts.DELETED, 1) },
                selection, selectionArgs)
            DATA_DIR -> db.delete(DATA, selection, selectionArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("the app does not update contacts rows")

    override fun getType(uri: Uri): String? = null

    companion object {
        private const val CONTACTS = "contacts"
        private const val CONTACTS_VIEW = "view_contacts"
        private const val RAW_CONTACTS = "raw_contacts"
        private const val DATA = "data"

        private const val CONTACTS_DIR = 1
        private const val RAW_CONTACTS_DIR = 2
        private const val DATA_DIR = 3

        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS_DIR)
            addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS_DIR)
            addURI(ContactsContract.AUTHORITY, "data", DATA_DIR)
        }
    }
}
