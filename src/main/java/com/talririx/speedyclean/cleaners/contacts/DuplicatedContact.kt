/*
 * Makes a group of duplicate contacts, plus the values they share, Parcelable so it can travel in
 * Android bundles. writeToParcel writes the contact count, then each contact, then the string
 * list, and createFromParcel must read them back in exactly that order.
 */
package com.talririx.speedyclean.cleaners.contacts

import android.os.Parcel
import android.os.Parcelable
import contacts.core.entities.Contact

data class DuplicatedContact(
    val duplicates: List<Contact>,
    val duplicatedValues: List<String>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duplicates.size)
        duplicates.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeStringList(duplicatedValues)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DuplicatedContact> {
        override fun createFromParcel(parcel: Parcel): DuplicatedContact {
            // The count read here matches the one written first in writeToParcel. For two contacts
            // the parcel holds 2, then two contact parcelables, then the string list.
            val size = parcel.readInt()
            val duplicates = ArrayList<Contact?>(size)
            repeat(size) {
                duplicates.add(parcel.readParcelable(DuplicatedContact::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            return DuplicatedContact(
                duplicates as List<Contact>,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<DuplicatedContact?> {
            return arrayOfNulls(size)
        }
    }
}
