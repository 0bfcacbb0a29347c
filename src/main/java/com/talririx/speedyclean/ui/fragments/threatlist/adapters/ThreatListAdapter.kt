/*
 * Shows infected apps as one section with a header, and keeps a selection flag for each threat in
 * ThreatWrapper objects that all start selected. The header's toggle selects or deselects every
 * wrapper, and a row tap flips one; both redraw the header so its label matches. Ignore and remove
 * taps only pass the threat to the ThreatListSelectionListener. The owner reads selectedCount and
 * selectedItems from the same wrappers and calls remove to drop a handled threat.
 */
package com.talririx.speedyclean.ui.fragments.threatlist.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter
import com.cruxlab.sectionedrecyclerview.lib.SectionAdapter
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.antivirus.AntiVirusResultItem
import com.talririx.speedyclean.cleaners.base.deselectAll
import com.talririx.speedyclean.cleaners.base.selectAll

/**
 * The constructor is private, so fromList is the way in, and it sets the starting selection.
 */
class ThreatListAdapter private constructor (
    private var threatList: List<ThreatWrapper>,
    private val listener: ThreatListSelectionListener
) : SectionAdapter<ThreatListAdapter.ItemHolder, ThreatListAdapter.HeaderHolder>(true, true){

    companion object {
        /**
         * Each result is wrapped with selected set to true, so a list of three threats opens with
         * all three checked and the header reading Deselect All.
         */
        fun fromList(items: List<AntiVirusResultItem.Infected>, listener: ThreatListSelectionListener): ThreatListAdapter
            = ThreatListAdapter(items.map { ThreatWrapper(it, true) }, listener)

        const val TYPE_HEADER: Short = 405
    }



    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.threat_list_header, parent, false);

        return HeaderHolder(view);
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Short): ItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.threat_list_item, parent, false);

        return ItemHolder(view);
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder) {
        holder.titleView.text = L.t("Malware Threats")

        // The label is chosen only at bind time. An empty list counts as all selected, since all
        // returns true when there are no elements, so it shows Deselect All.
        if(threatList.all { it.selected }) {
            holder.selectAllView.text = L.t("Deselect All")
        } else {
            holder.selectAllView.text = L.t("Select All")
        }

        holder.selectAllView.setOnClickListener {
            // The test is redone at click time instead of reusing the bind-time label, because
            // rows may have been toggled since the header was last bound.
            if(threatList.all { it.selected }
                ) {
                threatList.deselectAll()

            } else {
                threatList.selectAll()
            }

            // The header is redrawn for its new label and every row is rebound so each box shows
            // its new flag; only then does the listener hear of the change.
            notifyHeaderChanged()
            notifyDataSetChanged()
            listener.onAllThreatsSelected()
        }
    }

    /**
     * Holders are recycled, so every listener is set again here, and each closure captures the
     * wrapper at this position, not one from an earlier bind.
     */
    override fun onBindItemViewHolder(holder: ItemHolder, position: Int) {
        val threatWrapper = threatList[position]
        val threat = threatWrapper.threat
        holder.threatNameView.text = threat.threatName
        holder.threatNameSubView.text = threat.packageInfo.packageName
        holder.threatText.text = L.t("This app contains malware and should be removed.")

        holder.ignoreButton.text = L.t("IGNORE")
        holder.removeButton.text = L.t("REMOVE")
        holder.selectedImage.setClickable(true)

        holder.ignoreButton.setOnClickListener {
            listener.onIgnoredSelected(threat)
        }

        holder.removeButton.setOnClickListener {
            listener.onRemoveSelected(threat)
        }

        holder.setSelected(threatWrapper.selected)
        // Tapping a row flips only this wrapper and repaints just this holder and the header,
        // since no other row's state changes.
        holder.itemView.setOnClickListener {
            threatWrapper.toggleSelection()
            holder.setSelected(threatWrapper.selected)
            notifyHeaderChanged()
            listener.onThreatSelected(threat)
        }
        // The clickable box takes the taps on it, so it hands them to the row.
        holder.selectedImage.setOnClickListener { holder.itemView.performClick() }

    }

    override fun getItemCount(): Int = threatList.size

    class ItemHolder(val view: View) : BaseSectionAdapter.ItemViewHolder(view) {
        val threatNameView: TextView = view.findViewById(R.id.threat_name)
        val threatNameSubView: TextView = view.findViewById(R.id.threat_name_sub)
        val threatText: TextView = view.findViewById(R.id.threat_text)
        val ignoreButton: Button = view.findViewById(R.id.ignore_button)
        val removeButton: Button = view.findViewById(R.id.remove_button)
        val selectedImage: ImageView = view.findViewById(R.id.selected_box)

        /**
         * Picks the filled or the empty box drawable; the flag itself lives in the ThreatWrapper,
         * not in the holder.
         */
        fun setSelected(selected: Boolean) {
            if(selected) {
                selectedImage.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_selected))
            } else {
                selectedImage.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_selected_empty))
            }
        }
    }

    class HeaderHolder(itemView: View) : BaseSectionAdapter.HeaderViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.group_title)
        val selectAllView: TextView = itemView.findViewById(R.id.select_all_button)
    }

    /**
     * Recounted from the wrappers on each read, so with four threats and one tapped off it returns
     * 3.
     */
    val selectedCount: Int
        get() = threatList.count { it.selected }

    /**
     * Unwraps the checked threats in list order, giving the owner the threats to act on.
     */
    val selectedItems: List<AntiVirusResultItem.Infected>
        get() = threatList.filter { it.selected }.map { it.threat }

    /**
     * Builds a new list without any wrapper whose threat equals the argument; the kept wrappers
     * are the same objects, so their selection flags survive.
     */
    fun remove(threat: AntiVirusResultItem.Infected) {
        this.threatList = threatList.filter { it.threat != threat }
        notifyDataSetChanged()
    }

}
