/*
 * Finds duplicate device contacts and merges or deletes them on request. performScan reads every
 * contact through the contacts library, groups the contacts by the first account tied to them, and
 * within each account looks for contacts that share a phone number, an email or a primary display
 * name. The duplicate groups become the scan result. performMerge later works on one group. It
 * either deletes the unchecked contacts or folds the checked ones into the first, then drops that
 * group from result and reports through cleanStatus. mergeContacts builds the preview of a merge,
 * and performMerge takes its host contact.
 */
package com.talririx.speedyclean.cleaners.contacts

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.lifecycle.viewModelScope
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.cleaners.CleanableViewModel
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.base.ScanStage
import com.talririx.speedyclean.cleaners.base.success
import com.talririx.speedyclean.util.hasAnyCommonElements
import com.talririx.speedyclean.util.hasPermission
import contacts.async.commitWithContext
import contacts.async.findWithContext
import contacts.async.accounts.findWithContext
import contacts.core.Contacts
import contacts.core.entities.Contact
import contacts.core.util.addAddress
import contacts.core.util.addEmail
import contacts.core.util.addEvent
import contacts.core.util.addIm
import contacts.core.util.addPhone
import contacts.core.util.addRelation
import contacts.core.util.addWebsite
import contacts.core.util.addressList
import contacts.core.util.emailList
import contacts.core.util.eventList
import contacts.core.util.imList
import contacts.core.util.names
import contacts.core.util.nameList
import contacts.core.util.nicknameList
import contacts.core.util.noteList
import contacts.core.util.organizationList
import contacts.core.util.phoneList
import contacts.core.util.relationList
import contacts.core.util.setName
import contacts.core.util.setNickname
import contacts.core.util.setNote
import contacts.core.util.setOrganization
import contacts.core.util.setSipAddress
import contacts.core.util.sipAddressList
import contacts.core.util.websiteList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The result is a list of duplicate groups. progress, status, stage, result and cleanStatus are
 * inherited from CleanableViewModel and are written from background coroutines here.
 */
class ContactsViewModel : CleanableViewModel<List<DuplicatedContact>>() {

    /**
     * A single Contacts instance, built from the application context, serves every query, update
     * and delete made by this view model.
     */
    private val contactsApi = Contacts(App.applicationContext())

    /**
     * Turns the number of duplicate groups, not the number of contacts, into the status text, with
     * singular and plural wording.
     */
    override val resultTextFormatter: (result: Int) -> String = { L.p("{0} Duplicate", "{0} Duplicates", it, it) }

    companion object {
        const val WRITE_PERMISSION = Manifest.permission.WRITE_CONTACTS
        const val READ_PERMISSION = Manifest.permission.READ_CONTACTS
        const val GET_ACCOUNTS_PERMISSION = Manifest.permission.GET_ACCOUNTS
    }

    /**
     * Below API 23 GET_ACCOUNTS is requested along with read and write. From API 23 on, only read
     * and write are requested.
     */
    override val permissions: Set<String> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        setOf(WRITE_PERMISSION, READ_PERMISSION,  GET_ACCOUNTS_PERMISSION)
    }
    else {
        setOf(WRITE_PERMISSION, READ_PERMISSION)
    }

    override suspend fun performScan(applicationContext: Context): List<DuplicatedContact> {
        var contacts = fetchContacts(applicationContext)
        // Progress is posted at 50 once the fetch returns, whether or not it succeeded.
        progress.postValue(50)

        val exception = contacts.exceptionOrNull()
        // On failure the status names the cause, the stage is marked STALLED and an empty list is
        // returned instead of throwing.
        if (exception != null){
            if (exception is NoPermissionException) status.postValue {L.t("No permission")}
            else status.postValue {L.t("Contacts Error")}

            // stage is set by direct assignment rather than postValue, so the call switches to the
            // main dispatcher first.
            withContext(Dispatchers.Main) {
                stage.value = ScanStage.STALLED
            }

            return emptyList()
        }

        else {
            // getOrThrow cannot throw here because the exception was checked to be null.
            val contactGroups = processContacts(contacts.getOrThrow())
            val count = contactGroups.size

            status.postValue { resultTextFormatter.invoke(count) }
            return contactGroups

        }
    }

    /**
     * Reports success without touching any contact. Contacts are only changed through
     * performMerge.
     */
    override fun autoClean(context: Context) {
        cleanStatus.postValue(Result.success(Unit))
    }

    /**
     * Only READ_CONTACTS is checked. Without it the caller gets a NoPermissionException failure
     * and no query runs.
     */
    private suspend fun fetchContacts(context: Context): Result<List<Contact>> {
        if(!context.hasPermission(Manifest.permission.READ_CONTACTS)) return Result.failure(NoPermissionException())

        contactsApi.broadQuery().run {
            // broadQuery with no filter returns all contacts.
            return Result.success(findWithContext())
        }
    }

    private suspend fun processContacts(contacts: List<Contact>): List<DuplicatedContact> {
        // Groups value-contact pairs by value and keeps only values held by more than one contact.
        // Each kept value becomes a group with one matched value. For example, ("555", A), ("555",
        // B), ("777", A) gives one group, [A, B] with ["555"].
        fun collectDuplicates(entryDetailsList: List<Pair<String, Contact>>): List<DuplicatedContact> {

            return entryDetailsList
                .groupBy { it.first }
                .filterValues { it.size > 1 }
                .map { (key, contacts) ->
                    DuplicatedContact(
                        contacts.map { it.second },
                        listOf(key)
                    )
                }
        }

        // Add the duplicates not reported yet to the list to return
        fun addNewDuplicates(
            duplicates: List<DuplicatedContact>,
            returnDuplicates: MutableList<DuplicatedContact>,
            previousDuplicatesList: MutableList<String>
        ) {
            // The check compares matched values, not contacts. If A and B share both a number and
            // an email, both groups are reported. A value reported under one account also hides a
            // group with the same value under a later account.
            duplicates.forEach { duplicatedContact ->
                // Skip the group if it shares an entry with an already reported group
                val alreadyExists = previousDuplicatesList.hasAnyCommonElements(duplicatedContact.duplicatedValues)
                if (!alreadyExists) {
                    // Add the duplicatedContact to returnDuplicates
                    returnDuplicates.add(duplicatedContact)
                    // Add all the entries of duplicatedContact to previousDuplicatesList
                    previousDuplicatesList.addAll(duplicatedContact.duplicatedValues)
                }
            }
        }


        // An empty contact list returns at once, before any account queries run.
        if(contacts.isEmpty()) return emptyList()

        val returnValue = mutableListOf<DuplicatedContact>()
        // Holds every value already reported. It is shared across all account groups and across
        // the phone, email and name passes.
        val previousDuplicates = mutableListOf<String>()

        // Contacts are only compared with others of the same account
        val groupedContacts = contacts.groupBy { contact ->
            val rawContacts = contactsApi.accounts().query().associatedWith(contact.rawContacts)
            // Runs one account query per contact. Contacts with no associated account get a null
            // key, so they are all compared with each other in one group.
            rawContacts.findWithContext().firstOrNull()
        }

        groupedContacts.values.forEach { group ->
            val duplicatedContactNumbers = group.flatMap { contact ->
                contact.phoneList().mapNotNull { it.number }.distinct().map {
                    it to contact
                }
            }
            // Phones are processed before emails and names, so their values enter
            // previousDuplicates first.
            addNewDuplicates(collectDuplicates(duplicatedContactNumbers), returnValue, previousDuplicates)

            val duplicatedContactEmails = group.flatMap { contact ->
                contact.emailList().mapNotNull { it.address }.distinct().map { it to contact }
            }
            addNewDuplicates(collectDuplicates(duplicatedContactEmails), returnValue, previousDuplicates)

            // Contacts without a primary display name are skipped. Names must match exactly, and
            // each contact has only one, so no distinct is needed.
            val duplicatedContactDisplayName = group
                .filter { it.displayNamePrimary != null }
                .groupBy { contact -> contact.displayNamePrimary!! }
                .filterValues { it.size > 1 }
                .map { (_, contacts) ->
                    DuplicatedContact(
                        duplicates = contacts,
                        duplicatedValues = mutableListOf(contacts.first().displayNamePrimary!!)
                    )
                }

            addNewDuplicates(duplicatedContactDisplayName, returnValue, previousDuplicates)

        }

        return returnValue
    }

    fun performMerge(
        context: Context,
        duplicateItem: DuplicatedContact,
        checkedContacts: List<Contact>,
        uncheckedContacts: List<Contact>
    ) {
        // Without write permission the failure is posted through cleanStatus and nothing is
        // launched.
        if(!context.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
            cleanStatus.postValue(Result.failure(NoPermissionException()))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With exactly one checked contact, the unchecked ones are deleted and the kept
                // contact is left unchanged. With zero checked, nothing is deleted, but the group
                // is still removed from result below.
                if (checkedContacts.size == 1)
                    contactsApi.delete().contacts(uncheckedContacts).commitWithContext()

                // With several checked contacts, the first one absorbs the others. Unchecked
                // contacts are not deleted in this branch.
                if (checkedContacts.size > 1) {
                    // mergeContacts returns the first checked contact as its host, so this is
                    // checkedContacts.first().
                    val firstContact = mergeContacts(checkedContacts).contact
                    // The merge edits a mutable copy, while firstContact stays as read and is used
                    // for every similarity check.
                    val resolvedContact = firstContact.mutableCopy()

                    // Multi-value fields add each entry that is not similar to one on the first
                    // contact. Single-value fields (name, SIP, organization, nickname, note) are
                    // filled only when the first contact has none. Because firstContact never
                    // changes, the last checked contact that has such a value is the one that
                    // remains.
                    checkedContacts.drop(1).forEach { duplicateContact ->

                        // Add emails
                        duplicateContact.emailList()
                            .filter { duplicateEmail -> firstContact.emailList().none { it.isSimilar(duplicateEmail) } }
                            .forEach { uniqueEmail ->
                                resolvedContact.addEmail(uniqueEmail.mutableCopy())
                            }

                        // Add phones
                        duplicateContact.phoneList()
                            .filter { duplicatePhone -> firstContact.phoneList().none { it.isSimilar(duplicatePhone) } }
                            .forEach { uniquePhone ->
                                resolvedContact.addPhone(uniquePhone.mutableCopy())
                            }

                        // Add name
                        if (firstContact.nameList().isEmpty()) {
                            duplicateContact.names()
                                .filter { duplicateName -> firstContact.names().none { it.isSimilar(duplicateName) } }
                                .forEach { uniqueName ->
                                    resolvedContact.setName(uniqueName.mutableCopy())
                                }
                        }

                        // Add addresses
                        duplicateContact.addressList()
                            .filter { duplicateAddress -> firstContact.addressList().none { it.isSimilar(duplicateAddress) } }
                            .forEach { uniqueAddress ->
                                resolvedContact.addAddress(uniqueAddress.mutableCopy())
                            }

                        // Add sipAddress
                        if (firstContact.sipAddressList().isEmpty()) {
                            duplicateContact.sipAddressList()
                                .filter { duplicateSip -> firstContact.sipAddressList().none { it.isSimilar(duplicateSip) } }
                                .forEach { uniqueSip ->
                                    resolvedContact.setSipAddress(uniqueSip.mutableCopy())
                                }
                        }

                        // Add organization
                        if (firstContact.organizationList().isEmpty()) {
                            duplicateContact.organizationList()
                                .filter { duplicateOrg -> firstContact.organizationList().none { it.isSimilar(duplicateOrg) } }
                                .forEach { uniqueOrg ->
                                    resolvedContact.setOrganization(uniqueOrg.mutableCopy())
                                }
                        }

                        // Add events
                        duplicateContact.eventList()
                            .filter { duplicateEvent -> firstContact.eventList().none { it.isSimilar(duplicateEvent) } }
                            .forEach { uniqueEvent ->
                                resolvedContact.addEvent(uniqueEvent.mutableCopy())
                            }

                        // Add imaddresses
                        duplicateContact.imList()
                            .filter { duplicateIm -> firstContact.imList().none { it.isSimilar(duplicateIm) } }
                            .forEach { uniqueIm ->
                                resolvedContact.addIm(uniqueIm.mutableCopy())
                            }

                        // Add nicknames
                        if (firstContact.nicknameList().isEmpty()) {
                            duplicateContact.nicknameList()
                                .filter { duplicateNick -> firstContact.nicknameList().none { it.isSimilar(duplicateNick) } }
                                .forEach { uniqueNick ->
                                    resolvedContact.setNickname(uniqueNick.mutableCopy())
                                }
                        }

                        // Add notes
                        if (firstContact.noteList().isEmpty()) {
                            duplicateContact.noteList()
                                .filter { duplicateNote -> firstContact.noteList().none { it.isSimilar(duplicateNote) } }
                                .forEach { uniqueNote ->
                                    resolvedContact.setNote(uniqueNote.mutableCopy())
                                }
                        }

                        // Add websites
                        duplicateContact.websiteList()
                            .filter { duplicateWebsite -> firstContact.websiteList().none { it.isSimilar(duplicateWebsite) } }
                            .forEach { uniqueWebsite ->
                                resolvedContact.addWebsite(uniqueWebsite.mutableCopy())
                            }

                        // Add relations
                        duplicateContact.relationList()
                            .filter { duplicateRelation -> firstContact.relationList().none { it.isSimilar(duplicateRelation) } }
                            .forEach { uniqueRelation ->
                                resolvedContact.addRelation(uniqueRelation.mutableCopy())
                            }

                    }

                    // The update is committed before the delete. If the update throws, the catch
                    // posts the failure and the source contacts are kept.
                    contactsApi.update()
                        .contacts(resolvedContact)
                        .commitWithContext()

                    // Every checked contact except the first is deleted, because its data now
                    // lives on the first.
                    contactsApi.delete()
                        .contacts(checkedContacts.drop(1))
                        .commitWithContext()
                }

                // If result holds no value, neither the new result nor cleanStatus is posted.
                result.value?.let { previousValue ->
                    val newValue = previousValue.filter { it != duplicateItem }
                    result.postValue(newValue)
                    status.postValue { resultTextFormatter(newValue.size) }

                    cleanStatus.postValue(Result.success())
                }
            }
            catch (e: Exception) { cleanStatus.postValue(Result.failure(e)) }
        }
    }

    /**
     * Builds the merge preview. contacts must not be empty because first() would throw. The first
     * contact is the host. Its name is kept unless it is null or blank, in which case the first
     * later non-blank name is used.
     */
    fun mergeContacts(contacts: List<Contact>): ContactPreview {
        val host = contacts.first()

        // A single contact previews as itself with its own name, emails and phones.
        if (contacts.size == 1) return ContactPreview(host, host.displayNamePrimary, host.stringEmails(), host.stringPhones())

        var name = host.displayNamePrimary
        var emailSet = host.stringEmails().toMutableSet()
        var phoneSet = host.stringPhones().toMutableSet()

        contacts.drop(1).forEach { contact ->
            if (name.isNullOrBlank()) {
                if (!contact.displayNamePrimary.isNullOrBlank()) name = contact.displayNamePrimary
            }
            // The sets merge emails and phones as strings in first-seen order. For example, host
            // emails [a] and another contact's [a, b] give [a, b].
            emailSet.addAll(contact.stringEmails())
            phoneSet.addAll(contact.stringPhones())
        }
        return ContactPreview(
            contact = host,
            displayName = name,
            emails = emailSet.toMutableList(),
            phoneNumbers = phoneSet.toMutableList()
        )
    }
}
