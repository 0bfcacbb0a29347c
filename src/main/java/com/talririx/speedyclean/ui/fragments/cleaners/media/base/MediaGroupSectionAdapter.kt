/*
 * Presents one group of media items as a section of a sectioned RecyclerView: a header with an
 * optional title and a Select/Deselect toggle, then thumbnails with check marks. The factories
 * copy the source items into MediaStoreItemWrapper objects, and their selected flags are the only
 * selection state. Item clicks and the header toggle change those flags, refresh the header and
 * report to the MediaItemSelectionListener delegate. Extension functions total and gather the
 * selections of several adapters.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter
import com.cruxlab.sectionedrecyclerview.lib.SectionAdapter
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.deselectAll
import com.talririx.speedyclean.cleaners.base.selectAll
import com.talririx.speedyclean.cleaners.base.selectAllButFirst
import com.talririx.speedyclean.cleaners.media.MediaStoreGroup
import com.talririx.speedyclean.cleaners.media.MediaStoreGroupWrapper
import com.talririx.speedyclean.cleaners.media.MediaStoreItem
import com.talririx.speedyclean.cleaners.media.MediaStoreItemWrapper

/**
 * The constructor is private, so every instance comes from withGroup or withItems, which build the
 * wrapper group.
 */
class MediaGroupSectionAdapter<I : MediaStoreItem> private constructor(
    private val group: MediaStoreGroupWrapper<I>,
    private val delegate: MediaItemSelectionListener<I>
) : SectionAdapter<MediaGroupSectionAdapter.ItemHolder, MediaGroupSectionAdapter.HeaderHolder>(true, true) {

    /**
     * Recounted on each read by scanning the whole group; an empty group gives 0.
     */
    val selectedCount
        get() = group.count { it.selected }

    val selectedItems
        get() = group
            .filter { it.selected }
            .map { it.item }

    override fun getItemCount(): Int {
        return group.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        return LayoutInflater
            .from(parent.context)
            .inflate(R.layout.media_group_header, parent, false)
            .let(::HeaderHolder)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Short): ItemHolder {
        return LayoutInflater
            .from(parent.context)
            .inflate(R.layout.media_group_item, parent, false)
            .let(::ItemHolder)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder) {
        if (group.title != null) {
            holder.titleView.text = group.title
            holder.titleView.visibility = View.VISIBLE
        } else {
            holder.titleView.visibility = View.GONE
        }

        // The label shows Deselect only when every item is selected. An empty group also counts as
        // all selected, because all returns true on an empty collection.
        if (group.all { it.selected }) {
            holder.selectAllView.text = L.t("Deselect")
        } else {
            holder.selectAllView.text = L.t("Select")
        }

        holder.selectAllView.setOnClickListener {
            // The state is checked again at click time rather than captured at bind, so it
            // reflects later item clicks: 3 of 4 selected leads to selectAll, and 4 of 4 leads to
            // deselectAll.
            if (group.all { it.selected }) {
                group.deselectAll()
            } else {
                group.selectAll()
            }

            // The header is refreshed for its label and the whole data set for every checkbox,
            // before the delegate is told, so the listener sees the updated flags.
            notifyHeaderChanged()
            notifyDataSetChanged()
            delegate.onAllSelected()
        }
    }

    override fun onBindItemViewHolder(holder: ItemHolder, position: Int) {
        // Position indexes the group in iteration order, which matches the size reported by
        // getItemCount.
        val wrapper = group.elementAt(position)

        Glide.with(holder.itemView.context)
            .load(wrapper.item.contentUri)
            .centerCrop()
            .into(holder.imageView)

        holder.setSelected(wrapper.selected)
        // Flips only this wrapper and redraws only this checkbox. The header is then refreshed,
        // since selecting the last unselected item must turn its label into Deselect.
        holder.itemView.setOnClickListener {
            wrapper.toggleSelection()
            holder.setSelected(wrapper.selected)
            notifyHeaderChanged()
            delegate.onItemSelected(wrapper.item)
        }

        holder.itemView.setOnLongClickListener {
            delegate.onItemLongSelected(wrapper.item)
            // Returning true consumes the long press, so the ordinary click listener does not also
            // toggle selection.
            true
        }
    }

    companion object {
        const val TYPE_HEADER = 42

        /**
         * Wrappers start unselected, and selectAllButFirst is applied unless disabled. The group's
         * title is copied so the header can show it.
         */
        fun <I : MediaStoreItem> withGroup(
            group: MediaStoreGroup<I>,
            selectAllButFirst: Boolean = true,
            delegate: MediaItemSelectionListener<I>
        ): MediaGroupSectionAdapter<I> {
            val groupWrapper = MediaStoreGroupWrapper<I>()
            groupWrapper.addAll(group.map { MediaStoreItemWrapper(it, selected = false) })
            groupWrapper.title = group.title

            if (selectAllButFirst) {
                groupWrapper.selectAllButFirst()
            }

            return MediaGroupSectionAdapter(groupWrapper, delegate)
        }

        /**
         * Builds an untitled adapter from a plain list, with no title assigned here, unlike
         * withGroup; by default every item starts selected.
         */
        fun <I : MediaStoreItem> withItems(
            items: List<I>,
            selectAll: Boolean = true, // Preselect everything
            delegate: MediaItemSelectionListener<I>
        ) : MediaGroupSectionAdapter<I> {
            val groupWrapper = MediaStoreGroupWrapper<I>()
            groupWrapper.addAll(items.map { MediaStoreItemWrapper(it, selected = false) })

            if (selectAll) {
                groupWrapper.selectAll()
            }

            return MediaGroupSectionAdapter(groupWrapper, delegate)
        }
    }

    class HeaderHolder(itemView: View) : BaseSectionAdapter.HeaderViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.group_title)
        val selectAllView: TextView = itemView.findViewById(R.id.select_all_button)
    }

    class ItemHolder(itemView: View) : BaseSectionAdapter.ItemViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val checkbox: ImageView = itemView.findViewById(R.id.checkbox)

        /**
         * Always sets one of the two drawables, so a recycled holder never keeps the previous
         * item's check state.
         */
        fun setSelected(selected: Boolean) {
            if (selected) {
                checkbox.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_circle_check
                    )
                )
            } else {
                checkbox.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_circle_uncheck
                    )
                )
            }
        }
    }
}

fun <I : MediaStoreItem> Collection<MediaGroupSectionAdapter<I>>.getSelectedSum(): Int {
    // Adds each adapter's selectedCount; an empty collection gives 0.
    return sumOf { it.selectedCount }
}

fun <I : MediaStoreItem> Collection<MediaGroupSectionAdapter<I>>.getSelectedItems(): List<I> {
    // Concatenates selections in adapter order, and in group order within each adapter.
    return flatMap { it.selectedItems }
}
