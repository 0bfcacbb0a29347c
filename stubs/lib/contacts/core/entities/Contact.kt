// Stand-in for contacts.core.entities Contact, RawContact and their mutable forms of vestrel00/contacts-android (not served by any registry): values read by BroadQuery, copied for Update.
package contacts.core.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

interface ExistingContactEntity {
    val id: Long
}

interface ExistingRawContactEntity {
    val id: Long
}

/**
 * Compared by value; parcelable so it can travel in navigation arguments.
 */
@Parcelize
data class Contact(
    override val id: Long,
    val displayNamePrimary: String?,
    val rawContacts: List<RawContact>
) : ExistingContactEntity, Parcelable {

    fun mutableCopy(): MutableContact = MutableContact(id, rawContacts.map(::MutableRawContact))
}

@Parcelize
data class RawContact(
    override val id: Long,
    val data: List<DataEntity>
) : ExistingRawContactEntity, Parcelable

/**
 * Changed through the contacts.core.util add and set extensions, which act on the first raw
 * contact, then written by Update.
 */
class MutableContact internal constructor(
    override val id: Long,
    val rawContacts: List<MutableRawContact>
) : ExistingContactEntity

class MutableRawContact internal constructor(internal val original: RawContact) : ExistingRawContactEntity {
    override val id: Long
        get() = original.id

    val data: MutableList<DataEntity> = original.data.toMutableList()
}
