/*
 * Parcelable snapshot of a contact together with its display name and its email and phone strings,
 * so it can be passed between Android components.
 */
package com.talririx.speedyclean.cleaners.contacts

import android.os.Parcelable

import contacts.core.entities.Contact
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactPreview(
    val contact: Contact,
    val displayName: String?,
    val emails: List<String>,
    val phoneNumbers: List<String>
) : Parcelable
