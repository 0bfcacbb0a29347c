// Stand-in for contacts.core.Delete of vestrel00/contacts-android (not served by any registry): deletes contacts by deleting their raw contacts in ContactsContract.RawContacts.
package contacts.core

import android.content.Context
import android.provider.ContactsContract.RawContacts
import contacts.core.entities.ExistingContactEntity

class Delete internal constructor(private val context: Context) {

    private val contactIds = mutableListOf<Long>()

    fun contacts(contacts: Collection<ExistingContactEntity>): Delete = apply { contactIds += contacts.map { it.id } }

    /**
     * Deletes every raw contact of the given contacts. Nothing to delete is a success. Like the
     * library, failures are not thrown: false is returned when READ/WRITE_CONTACTS is missing or
     * the provider fails.
     */
    fun commit(): Boolean {
        if (contactIds.isEmpty()) return true
        if (!context.hasContactsPermissions(write = true)) return false
        return runCatching {
            context.contentResolver.delete(
                RawContacts.CONTENT_URI,
                "${RawContacts.CONTACT_ID} IN ${placeholders(contactIds.size)}",
                contactIds.map { it.toString() }.toTypedArray()
            )
        }.isSuccess
    }
}
