/*
 * Pairs a contact with the value shown for it and its selection flag, which starts selected.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts

import com.talririx.speedyclean.cleaners.base.Selectable
import contacts.core.entities.Contact

data class DuplicatedDataItem(val contact: Contact, val nonDuplicatedData: String?, override var selected: Boolean = true) : Selectable
