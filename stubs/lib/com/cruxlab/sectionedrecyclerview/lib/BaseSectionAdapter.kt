// Stand-in for com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter (not served by any registry): one section of a SectionDataManager list, its notify calls and its view holder types.
package com.cruxlab.sectionedrecyclerview.lib

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A section is its header (when [isHeaderVisible]) followed by [getItemCount] items. Its holders
 * are created and bound through the typed methods of SectionAdapter.
 */
abstract class BaseSectionAdapter internal constructor(
    internal val isHeaderVisible: Boolean,
    internal val isHeaderPinned: Boolean
) {
    internal var manager: SectionDataManager? = null

    abstract fun getItemCount(): Int

    internal abstract fun createHeaderHolder(parent: ViewGroup): HeaderViewHolder

    internal abstract fun bindHeaderHolder(holder: HeaderViewHolder)

    internal abstract fun createItemHolder(parent: ViewGroup, type: Short): ItemViewHolder

    internal abstract fun bindItemHolder(holder: ItemViewHolder, position: Int)

    /**
     * Rebinds this section's header, in the list and in the pinned header.
     */
    fun notifyHeaderChanged() {
        manager?.onHeaderChanged(this)
    }

    /**
     * The items (count or content) changed: the list is rebound.
     */
    fun notifyDataSetChanged() {
        manager?.onSectionChanged()
    }

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    open class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
