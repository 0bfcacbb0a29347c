// Stand-in for contacts.core.BroadQuery of vestrel00/contacts-android (not served by any registry): reads every contact with its raw contacts and data rows from ContactsContract.
package contacts.core

import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import androidx.core.database.getStringOrNull
import contacts.core.entities.Contact
import contacts.core.entities.DATA_MIME_TYPES
import contacts.core.entities.DATA_PROJECTION
import contacts.core.entities.DataEntity
import contacts.core.entities.RawContact
import contacts.core.entities.toDataEntity

class BroadQuery internal constructor(private val context: Context) {

    /**
     * All contacts of all accounts (local ones included), ordered by id, each with its raw
     * contacts (ordered by id) and their data rows of the kinds in DATA_MIME_TYPES (ordered by
     * id). Raw contacts marked deleted are left out, and so is a contact left without raw
     * contacts. Empty without READ_CONTACTS.
     */
    fun find(): List<Contact> {
        if (!context.hasContactsPermissions()) return emptyList()
        val resolver = context.contentResolver

        val displayNames = mutableMapOf<Long, String?>()
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) displayNames[cursor.getLong(0)] = cursor.getStringOrNull(1)
        }

        // Raw contact id to contact id
        val rawContactOwners = mutableMapOf<Long, Long>()
        resolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID, RawContacts.CONTACT_ID),
            "${RawContacts.DELETED} = 0", null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (!cursor.isNull(1)) rawContactOwners[cursor.getLong(0)] = cursor.getLong(1)
            }
        }

        val dataByRawContact = mutableMapOf<Long, MutableList<DataEntity>>()
        resolver.query(
            Data.CONTENT_URI,
            DATA_PROJECTION,
            "${Data.MIMETYPE} IN ${placeholders(DATA_MIME_TYPES.size)}",
            DATA_MIME_TYPES,
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val entity = cursor.toDataEntity() ?: continue
                dataByRawContact.getOrPut(cursor.getLong(1)) { mutableListOf() }.add(entity)
            }
        }

        val rawContactsByContact = rawContactOwners.entries.groupBy({ it.value }, { it.key })
        return displayNames.keys.sorted().mapNotNull { contactId ->
            val rawContacts = rawContactsByContact[contactId].orEmpty().sorted().map { rawContactId ->
                RawContact(rawContactId, dataByRawContact[rawContactId].orEmpty().sortedBy { it.id })
            }
            if (rawContacts.isEmpty()) null else Contact(contactId, displayNames[contactId], rawContacts)
        }
    }
}
