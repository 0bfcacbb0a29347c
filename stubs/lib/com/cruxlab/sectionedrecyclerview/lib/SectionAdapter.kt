// Stand-in for com.cruxlab.sectionedrecyclerview.lib.SectionAdapter (not served by any registry): the typed section adapter the app's section adapters extend.
package com.cruxlab.sectionedrecyclerview.lib

import android.view.ViewGroup

/**
 * Item positions passed to [onBindItemViewHolder] are section-local (0 until getItemCount()). A
 * pinned header is shown at the top of an attached SectionHeaderLayout once the section's header
 * has scrolled out of view.
 */
abstract class SectionAdapter<IVH : BaseSectionAdapter.ItemViewHolder, HVH : BaseSectionAdapter.HeaderViewHolder>(
    isHeaderVisible: Boolean,
    isHeaderPinned: Boolean
) : BaseSectionAdapter(isHeaderVisible, isHeaderPinned) {

    abstract fun onCreateHeaderViewHolder(parent: ViewGroup): HVH

    abstract fun onBindHeaderViewHolder(holder: HVH)

    abstract fun onCreateItemViewHolder(parent: ViewGroup, type: Short): IVH

    abstract fun onBindItemViewHolder(holder: IVH, position: Int)

    final override fun createHeaderHolder(parent: ViewGroup): BaseSectionAdapter.HeaderViewHolder =
        onCreateHeaderViewHolder(parent)

    // Holders are shared by the sections added with the same header type, which are expected to
    // be of one adapter class
    @Suppress("UNCHECKED_CAST")
    final override fun bindHeaderHolder(holder: BaseSectionAdapter.HeaderViewHolder) =
        onBindHeaderViewHolder(holder as HVH)

    final override fun createItemHolder(parent: ViewGroup, type: Short): BaseSectionAdapter.ItemViewHolder =
        onCreateItemViewHolder(parent, type)

    @Suppress("UNCHECKED_CAST")
    final override fun bindItemHolder(holder: BaseSectionAdapter.ItemViewHolder, position: Int) =
        onBindItemViewHolder(holder as IVH, position)
}
