// Stand-in for the contacts.core.util data extensions of vestrel00/contacts-android (not served by any registry): per-kind lists of a Contact, and add/set of data rows on a MutableContact.
package contacts.core.util

import contacts.core.entities.Address
import contacts.core.entities.Contact
import contacts.core.entities.DataEntity
import contacts.core.entities.Email
import contacts.core.entities.Event
import contacts.core.entities.Im
import contacts.core.entities.MutableContact
import contacts.core.entities.Name
import contacts.core.entities.Nickname
import contacts.core.entities.Note
import contacts.core.entities.Organization
import contacts.core.entities.Phone
import contacts.core.entities.Relation
import contacts.core.entities.SipAddress
import contacts.core.entities.Website

// Every raw contact's rows of one kind, raw contacts in id order
private inline fun <reified T : DataEntity> Contact.dataOf(): List<T> =
    rawContacts.flatMap { it.data }.filterIsInstance<T>()

fun Contact.emailList(): List<Email> = dataOf()

fun Contact.phoneList(): List<Phone> = dataOf()

fun Contact.nameList(): List<Name> = dataOf()

fun Contact.names(): Sequence<Name> = nameList().asSequence()

fun Contact.addressList(): List<Address> = dataOf()

fun Contact.sipAddressList(): List<SipAddress> = dataOf()

fun Contact.organizationList(): List<Organization> = dataOf()

fun Contact.eventList(): List<Event> = dataOf()

fun Contact.imList(): List<Im> = dataOf()

fun Contact.nicknameList(): List<Nickname> = dataOf()

fun Contact.noteList(): List<Note> = dataOf()

fun Contact.websiteList(): List<Website> = dataOf()

fun Contact.relationList(): List<Relation> = dataOf()

// Adds and sets act on the first raw contact (lowest id)
private fun MutableContact.add(entity: DataEntity) {
    rawContacts.firstOrNull()?.data?.add(entity)
}

// Single-valued kinds: the row replaces that raw contact's rows of its kind; null removes them
private inline fun <reified T : DataEntity> MutableContact.replace(entity: T?) {
    val data = rawContacts.firstOrNull()?.data ?: return
    data.removeAll { it is T }
    if (entity != null) data.add(entity)
}

fun MutableContact.addEmail(email: Email) = add(email)

fun MutableContact.addPhone(phone: Phone) = add(phone)

fun MutableContact.setName(name: Name?) = replace(name)

fun MutableContact.addAddress(address: Address) = add(address)

fun MutableContact.setSipAddress(sipAddress: SipAddress?) = replace(sipAddress)

fun MutableContact.setOrganization(organization: Organization?) = replace(organization)

fun MutableContact.addEvent(event: Event) = add(event)

fun MutableContact.addIm(im: Im) = add(im)

fun MutableContact.setNickname(nickname: Nickname?) = replace(nickname)

fun MutableContact.setNote(note: Note?) = replace(note)

fun MutableContact.addWebsite(website: Website) = add(website)

fun MutableContact.addRelation(relation: Relation) = add(relation)
