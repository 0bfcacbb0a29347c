// Stand-in for contacts.core.Update of vestrel00/contacts-android (not served by any registry): writes the data rows added to or removed from a MutableContact back to ContactsContract.Data.
package contacts.core

import android.content.Context
import android.provider.ContactsContract.Data
import contacts.core.entities.ExistingContactEntity
import contacts.core.entities.MutableContact
import contacts.core.entities.MutableRawContact

class Update internal constructor(private val context: Context) {

    private val contacts = mutableListOf<ExistingContactEntity>()

    fun contacts(vararg contacts: ExistingContactEntity): Update = apply { this.contacts += contacts }

    /**
     * For each raw contact of the given mutable contacts: a data row whose id the raw contact did
     * not hold when copied (a row copied from another contact) is inserted into it, and a row it
     * held but no longer holds is deleted. Contacts that are not mutable copies hold no changes.
     * Like the library, failures are not thrown: false is returned when READ/WRITE_CONTACTS is
     * missing or the provider fails (rows written before the failure stay written).
     */
    fun commit(): Boolean {
        if (!context.hasContactsPermissions(write = true)) return false
        return runCatching {
            contacts.filterIsInstance<MutableContact>()
                .flatMap { it.rawContacts }
                .forEach(::commitRawContact)
        }.isSuccess
    }

    private fun commitRawContact(rawContact: MutableRawContact) {
        val resolver = context.contentResolver
        val heldIds = rawContact.original.data.map { it.id }.toSet()
        val keptIds = rawContact.data.map { it.id }.toSet()

        rawContact.data.filter { it.id !in heldIds }.forEach { entity ->
            val values = entity.toValues().apply {
                put(Data.RAW_CONTACT_ID, rawContact.id)
                put(Data.MIMETYPE, entity.mimeType)
            }
            checkNotNull(resolver.insert(Data.CONTENT_URI, values)) { "Insert into raw contact ${rawContact.id} failed" }
        }

        val removedIds = heldIds.filter { it !in keptIds }
        if (removedIds.isNotEmpty()) {
            resolver.delete(
                Data.CONTENT_URI,
                "${Data._ID} IN ${placeholders(removedIds.size)}",
                removedIds.map { it.toString() }.toTypedArray()
            )
        }
    }
}
