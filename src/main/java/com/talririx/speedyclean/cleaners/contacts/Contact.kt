/*
 * Extension helpers over the contacts library's entities. They turn a contact's emails and phone
 * numbers into plain strings, pick a value not found in a duplicate list, and compare each kind of
 * contact data field by field. Each isSimilar checks only the fields it names, with ==, so any
 * field it leaves out has no effect on the result.
 */
package com.talririx.speedyclean.cleaners.contacts

import contacts.core.entities.Address
import contacts.core.entities.Contact
import contacts.core.entities.Email
import contacts.core.entities.Event
import contacts.core.entities.Im
import contacts.core.entities.Name
import contacts.core.entities.Nickname
import contacts.core.entities.Note
import contacts.core.entities.Organization
import contacts.core.entities.Phone
import contacts.core.entities.Relation
import contacts.core.entities.SipAddress
import contacts.core.entities.Website
import contacts.core.util.emailList
import contacts.core.util.phoneList

/**
 * Phones are searched before emails, so a contact with any phone not in duplicatedValues returns
 * that phone even when an email is also unique. The result is null when every phone and email is
 * listed, or when the contact has neither. Matching is exact string equality, so "555 1234" and
 * "5551234" count as different values.
 */
fun Contact.getFirstNonDuplicatedData(duplicatedValues: List<String>): String? {
    return stringPhones().find { duplicatedValues.contains(it).not() }
        ?: stringEmails().find { duplicatedValues.contains(it).not() }
}

/**
 * Entries with a null address are dropped, so the result can be shorter than the contact's email
 * list.
 */
fun Contact.stringEmails() = emailList().mapNotNull { it.address }

/**
 * Null numbers are skipped in the same way as null email addresses.
 */
fun Contact.stringPhones() = phoneList().mapNotNull { it.number }

fun Email.isSimilar(other: Email): Boolean {
    return address == other.address && type == other.type && label == other.label
}

fun Phone.isSimilar(other: Phone): Boolean {
    return number == other.number && type == other.type && label == other.label
}

/**
 * Two names are similar only when the display name and every structured and phonetic part match
 * exactly, including case.
 */
fun Name.isSimilar(other: Name): Boolean {
    return displayName == other.displayName && givenName == other.givenName
            && familyName == other.familyName && prefix == other.prefix
            && middleName == other.middleName && suffix == other.suffix
            && phoneticGivenName == other.phoneticGivenName && phoneticMiddleName == other.phoneticMiddleName
            && phoneticFamilyName == other.phoneticFamilyName
}

fun Address.isSimilar(other: Address): Boolean {
    return formattedAddress == other.formattedAddress && type == other.type
            && label == other.label && street == other.street
            && poBox == other.poBox && neighborhood == other.neighborhood
            && city == other.city && region == other.region
            && postcode == other.postcode
            && country == other.country
}

fun Website.isSimilar(other: Website): Boolean {
    return url == other.url
}

fun SipAddress.isSimilar(other: SipAddress): Boolean {
    return sipAddress == other.sipAddress
}

fun Event.isSimilar(other: Event): Boolean {
    return date == other.date && type == other.type && label == other.label
}

fun Organization.isSimilar(other: Organization): Boolean {
    return company == other.company && title == other.title
            && department == other.department && jobDescription == other.jobDescription
            && symbol == other.symbol && phoneticName == other.phoneticName
            && officeLocation == other.officeLocation
}

fun Nickname.isSimilar(other: Nickname): Boolean {
    return name == other.name
}

fun Im.isSimilar(other: Im): Boolean {
    return data == other.data && type == other.type && label == other.label
            && protocol == other.protocol && customProtocol == other.customProtocol
}

fun Note.isSimilar(other: Note): Boolean {
    return note == other.note
}

fun Relation.isSimilar(other: Relation): Boolean {
    return name == other.name && type == other.type && label == other.label
}
