/*
 * Renders one row per duplicate group, and assigning contacts redraws the whole list. Each row
 * shows the first duplicate's name, then all duplicate names joined by commas, each tagged with
 * the first duplicated value when that value differs from the name. Row taps go to the delegate
 * with that row's group.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.SelectionListener
import com.talririx.speedyclean.cleaners.contacts.DuplicatedContact

class DuplicateContactsAdapter(private val delegate: SelectionListener<DuplicatedContact>) :
    RecyclerView.Adapter<DuplicateContactsAdapter.ViewHolder>() {

    var contacts: List<DuplicatedContact> = emptyList()
        set(value) {
            field = value
            // A full refresh with no diffing, so every visible row is rebound.
            notifyDataSetChanged()
        }

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.duplicate_contact_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entry = contacts[position]
        // Null when the group has no duplicates or the first one has no name.
        holder.nameView.text = entry.duplicates.firstOrNull()?.displayNamePrimary

        val selectedDuplicateValue = entry.duplicatedValues.firstOrNull()

        val suffix = when {
            // Compared with the name just shown. Name "Ann" and value "Ann" give no suffix, while
            // value "555" gives " (555)".
            selectedDuplicateValue == null || selectedDuplicateValue == holder.nameView.text -> ""
            else -> " ($selectedDuplicateValue)"
        }

        // The same suffix goes on every name, and a null name becomes empty. For example, Ann and
        // Anne with value 555 give "Ann (555), Anne (555)".
        holder.fieldsView.text = entry.duplicates.map {
            "${it.displayNamePrimary ?: ""}$suffix"
        }.joinToString()

        // Set again on each bind so that a recycled view reports the entry it now shows.
        holder.itemView.setOnClickListener { delegate.onItemSelected(entry) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.contact_name)
        val fieldsView: TextView = itemView.findViewById(R.id.contact_fields)
    }
}
