// Stand-in for the contacts.core.entities data kinds of vestrel00/contacts-android (not served by any registry): one ContactsContract.Data row each, with the fields the app compares and copies.
@file:Suppress("DEPRECATION") // CommonDataKinds.Im and SipAddress are deprecated, still the rows ContactsContract holds
package contacts.core.entities

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcelable
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import androidx.core.content.contentValuesOf
import androidx.core.database.getIntOrNull
import androidx.core.database.getStringOrNull
import kotlinx.parcelize.Parcelize

/**
 * A data row as read, identified by its Data._ID. The kinds are immutable values: their
 * mutableCopy() is a copy that keeps the source row id, and Update inserts such a copy into a raw
 * contact that does not hold that id. Fields follow ContactsContract's layout of data1..data10;
 * the type columns are the raw ContactsContract type ints.
 */
sealed class DataEntity : Parcelable {
    abstract val id: Long

    internal abstract val mimeType: String

    internal abstract fun toValues(): ContentValues
}

@Parcelize
data class Email(override val id: Long, val address: String?, val type: Int?, val label: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Email.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to address, Data.DATA2 to type, Data.DATA3 to label)

    /**
     * In this stub, mutableCopy gives back the same immutable data class, here and for each kind
     * below, unlike the library, whose mutableCopy returns a separate mutable type (MutableEmail
     * and so on) with editable fields. A changed value therefore has to be built with copy() and
     * its new fields.
     */
    fun mutableCopy(): Email = copy()
}

@Parcelize
data class Phone(override val id: Long, val number: String?, val type: Int?, val label: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Phone.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to number, Data.DATA2 to type, Data.DATA3 to label)

    fun mutableCopy(): Phone = copy()
}

@Parcelize
data class Name(
    override val id: Long,
    val displayName: String?,
    val givenName: String?,
    val familyName: String?,
    val prefix: String?,
    val middleName: String?,
    val suffix: String?,
    val phoneticGivenName: String?,
    val phoneticMiddleName: String?,
    val phoneticFamilyName: String?
) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(
        Data.DATA1 to displayName, Data.DATA2 to givenName, Data.DATA3 to familyName,
        Data.DATA4 to prefix, Data.DATA5 to middleName, Data.DATA6 to suffix,
        Data.DATA7 to phoneticGivenName, Data.DATA8 to phoneticMiddleName, Data.DATA9 to phoneticFamilyName
    )

    fun mutableCopy(): Name = copy()
}

@Parcelize
data class Address(
    override val id: Long,
    val formattedAddress: String?,
    val type: Int?,
    val label: String?,
    val street: String?,
    val poBox: String?,
    val neighborhood: String?,
    val city: String?,
    val region: String?,
    val postcode: String?,
    val country: String?
) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(
        Data.DATA1 to formattedAddress, Data.DATA2 to type, Data.DATA3 to label,
        Data.DATA4 to street, Data.DATA5 to poBox, Data.DATA6 to neighborhood,
        Data.DATA7 to city, Data.DATA8 to region, Data.DATA9 to postcode, Data.DATA10 to country
    )

    fun mutableCopy(): Address = copy()
}

@Parcelize
data class Website(override val id: Long, val url: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Website.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to url)

    fun mutableCopy(): Website = copy()
}

@Parcelize
data class SipAddress(override val id: Long, val sipAddress: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to sipAddress)

    fun mutableCopy(): SipAddress = copy()
}

/**
 * [date] is the START_DATE text as stored.
 */
@Parcelize
data class Event(override val id: Long, val date: String?, val type: Int?, val label: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Event.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to date, Data.DATA2 to type, Data.DATA3 to label)

    fun mutableCopy(): Event = copy()
}

@Parcelize
data class Organization(
    override val id: Long,
    val company: String?,
    val title: String?,
    val department: String?,
    val jobDescription: String?,
    val symbol: String?,
    val phoneticName: String?,
    val officeLocation: String?
) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Organization.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(
        Data.DATA1 to company, Data.DATA4 to title, Data.DATA5 to department,
        Data.DATA6 to jobDescription, Data.DATA7 to symbol, Data.DATA8 to phoneticName,
        Data.DATA9 to officeLocation
    )

    fun mutableCopy(): Organization = copy()
}

@Parcelize
data class Nickname(override val id: Long, val name: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Nickname.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to name)

    fun mutableCopy(): Nickname = copy()
}

@Parcelize
data class Im(
    override val id: Long,
    val data: String?,
    val type: Int?,
    val label: String?,
    val protocol: Int?,
    val customProtocol: String?
) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Im.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(
        Data.DATA1 to data, Data.DATA2 to type, Data.DATA3 to label,
        Data.DATA5 to protocol, Data.DATA6 to customProtocol
    )

    fun mutableCopy(): Im = copy()
}

@Parcelize
data class Note(override val id: Long, val note: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Note.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to note)

    fun mutableCopy(): Note = copy()
}

@Parcelize
data class Relation(override val id: Long, val name: String?, val type: Int?, val label: String?) : DataEntity() {
    override val mimeType: String
        get() = CommonDataKinds.Relation.CONTENT_ITEM_TYPE

    override fun toValues() = contentValuesOf(Data.DATA1 to name, Data.DATA2 to type, Data.DATA3 to label)

    fun mutableCopy(): Relation = copy()
}

/**
 * Columns read by BroadQuery; toDataEntity reads them by these positions.
 */
internal val DATA_PROJECTION = arrayOf(
    Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE,
    Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5,
    Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10
)

internal val DATA_MIME_TYPES = arrayOf(
    CommonDataKinds.Email.CONTENT_ITEM_TYPE,
    CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
    CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
    CommonDataKinds.Website.CONTENT_ITEM_TYPE,
    CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE,
    CommonDataKinds.Event.CONTENT_ITEM_TYPE,
    CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
    CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
    CommonDataKinds.Im.CONTENT_ITEM_TYPE,
    CommonDataKinds.Note.CONTENT_ITEM_TYPE,
    CommonDataKinds.Relation.CONTENT_ITEM_TYPE
)

/**
 * The row under a cursor over DATA_PROJECTION, or null for a mimetype not listed above.
 */
internal fun Cursor.toDataEntity(): DataEntity? {
    val id = getLong(0)
    // Column dataN is at position N + 2 of DATA_PROJECTION
    fun s(n: Int) = getStringOrNull(n + 2)
    fun i(n: Int) = getIntOrNull(n + 2)

    return when (getStringOrNull(2)) {
        CommonDataKinds.Email.CONTENT_ITEM_TYPE -> Email(id, s(1), i(2), s(3))
        CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> Phone(id, s(1), i(2), s(3))
        CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> Name(id, s(1), s(2), s(3), s(4), s(5), s(6), s(7), s(8), s(9))
        CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> Address(id, s(1), i(2), s(3), s(4), s(5), s(6), s(7), s(8), s(9), s(10))
        CommonDataKinds.Website.CONTENT_ITEM_TYPE -> Website(id, s(1))
        CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE -> SipAddress(id, s(1))
        CommonDataKinds.Event.CONTENT_ITEM_TYPE -> Event(id, s(1), i(2), s(3))
        CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> Organization(id, s(1), s(4), s(5), s(6), s(7), s(8), s(9))
        CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> Nickname(id, s(1))
        CommonDataKinds.Im.CONTENT_ITEM_TYPE -> Im(id, s(1), i(2), s(3), i(5), s(6))
        CommonDataKinds.Note.CONTENT_ITEM_TYPE -> Note(id, s(1))
        CommonDataKinds.Relation.CONTENT_ITEM_TYPE -> Relation(id, s(1), i(2), s(3))
        else -> null
    }
}
