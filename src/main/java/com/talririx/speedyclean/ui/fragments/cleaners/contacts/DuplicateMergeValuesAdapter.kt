/*
 * Lists the duplicates of one DuplicatedContact as a single section, with a header, and lets the
 * user select or deselect each contact. fromContact builds one DuplicatedDataItem per duplicate.
 * The adapter binds those items and changes their selected flags when the header or a row is
 * clicked. It then refreshes the header and reports the change to the listener. Those selected
 * flags are the only state the adapter keeps, and getSelectedData and getUnselectedData read them
 * to split the contacts.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter
import com.cruxlab.sectionedrecyclerview.lib.SectionAdapter
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.setOnClickListenerWithUiLock
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.CollectionSelectionListener
import com.talririx.speedyclean.cleaners.base.deselectAll
import com.talririx.speedyclean.cleaners.base.selectAll
import com.talririx.speedyclean.cleaners.contacts.DuplicatedContact
import com.talririx.speedyclean.cleaners.contacts.getFirstNonDuplicatedData
import com.talririx.speedyclean.ui.components.ListCheckbox
import contacts.core.entities.Contact

/**
 * The constructor is private, so fromContact is the only way to build this adapter.
 */
class DuplicateMergeValuesAdapter private constructor(
    private val values: List<DuplicatedDataItem>,
    private val listener: CollectionSelectionListener<Contact>
): SectionAdapter<DuplicateMergeValuesAdapter.ItemHolder, DuplicateMergeValuesAdapter.HeaderHolder>(true, true){

    companion object {

        fun fromContact(
            contact: DuplicatedContact,
            listener: CollectionSelectionListener<Contact>
        ): DuplicateMergeValuesAdapter {
            // duplicatedValues must not be empty, because first() throws otherwise. For example,
            // with duplicatedValues ["Ann"], a duplicate named "Ann" shows its first
            // non-duplicated field, and a duplicate named "A. Smith" shows "Ann".
            val values = contact.duplicates.map {
                // When the display name is the duplicated value, show another field of the contact instead
                if (it.displayNamePrimary == contact.duplicatedValues.first()) {
                    val nonDuplicatedData = it.getFirstNonDuplicatedData(contact.duplicatedValues)
                    DuplicatedDataItem(it, nonDuplicatedData)
                } else {
                    DuplicatedDataItem(it, contact.duplicatedValues.first())
                }
            }

            return DuplicateMergeValuesAdapter(values, listener)
        }
    }

    class HeaderHolder(itemView: View) : BaseSectionAdapter.HeaderViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.group_title)
        val selectAllView: TextView = itemView.findViewById(R.id.select_all_button)
    }

    class ItemHolder(itemView: View) : BaseSectionAdapter.ItemViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.contact_field_title)
        val valueView: TextView = itemView.findViewById(R.id.contact_field_value)
        val checkbox: ListCheckbox = itemView.findViewById(R.id.checkbox)
    }

    /**
     * There is one row per duplicate, all in the one section under the header.
     */
    override fun getItemCount(): Int {
        return values.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.duplicate_contact_header, parent, false)
        return HeaderHolder(view)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Short): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.duplicate_contact_item, parent, false)
        return ItemHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder) {
        holder.titleView.text = L.t("Duplicates")

        // all() is true for an empty list, so an adapter with no items shows "Deselect All".
        if (values.all { it.selected }) {
            holder.selectAllView.text = L.t("Deselect All")
        } else {
            holder.selectAllView.text = L.t("Select All")
        }

        holder.selectAllView.setOnClickListenerWithUiLock {
            // A partial selection counts as not all selected, so the first click selects every
            // item.
            if (values.all { it.selected }) {
                values.deselectAll()
            } else {
                values.selectAll()
            }

            // Both refreshes are needed, because the header label and every row's checkbox may
            // have changed.
            notifyHeaderChanged()
            notifyDataSetChanged()
            listener.onAllSelected()
        }
    }

    override fun onBindItemViewHolder(holder: ItemHolder, position: Int) {
        val item = values[position]
        holder.titleView.text = item.contact.displayNamePrimary
        holder.valueView.text = item.nonDuplicatedData

        // Holders are recycled, so the checkbox is set from the item on every bind.
        holder.checkbox.isChecked = item.selected

        // The click handler captures the item itself, not the position, so it changes the item
        // that was bound.
        holder.itemView.setOnClickListener {
            item.toggleSelection()
            holder.checkbox.isChecked = item.selected
            // The header is refreshed so that its Select All or Deselect All label follows the new
            // selection.
            notifyHeaderChanged()
            listener.onItemSelected(item.contact)
        }
    }

    /**
     * The result keeps the order of the duplicates in the DuplicatedContact.
     */
    fun getSelectedData(): List<Contact> {
        return values.filter{ it.selected }.map { it.contact }
    }

    fun getUnselectedData(): List<Contact> {
        return values.filter { !it.selected }.map { it.contact }
    }
}
