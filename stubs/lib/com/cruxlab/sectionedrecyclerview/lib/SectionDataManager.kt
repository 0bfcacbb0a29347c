// Stand-in for com.cruxlab.sectionedrecyclerview.lib.SectionDataManager (not served by any registry): joins sections into one RecyclerView adapter, each section's header then its items.
package com.cruxlab.sectionedrecyclerview.lib

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SectionDataManager {

    private class Entry(val section: BaseSectionAdapter, val headerType: Short) {
        val headerCount: Int
            get() = if (section.isHeaderVisible) 1 else 0

        val size: Int
            get() = headerCount + section.getItemCount()
    }

    /**
     * A section's place in the list: [start] is its first position (its header when visible),
     * [end] the position after its last item.
     */
    internal class Span(val section: BaseSectionAdapter, val start: Int, val end: Int, val headerType: Short) {
        fun isHeaderAt(position: Int): Boolean = section.isHeaderVisible && position == start

        fun itemIndex(position: Int): Int = position - start - (if (section.isHeaderVisible) 1 else 0)
    }

    private val entries = mutableListOf<Entry>()

    // For each view type, the section last asked about it, which creates its holders
    private val holderFactories = mutableMapOf<Int, BaseSectionAdapter>()

    internal var headerLayout: SectionHeaderLayout? = null

    val sectionCount: Int
        get() = entries.size

    /**
     * Headers and items of sections with the same header type share view types: the header is
     * headerType * 2, an item headerType * 2 + 1.
     */
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = entries.sumOf { it.size }

        override fun getItemViewType(position: Int): Int {
            val span = spanAt(position)
            val viewType = span.headerType * 2 + if (span.isHeaderAt(position)) 0 else 1
            holderFactories[viewType] = span.section
            return viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val section = holderFactories.getValue(viewType)
            return if (viewType % 2 == 0) section.createHeaderHolder(parent) else section.createItemHolder(parent, 0)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val span = spanAt(position)
            if (span.isHeaderAt(position)) {
                span.section.bindHeaderHolder(holder as BaseSectionAdapter.HeaderViewHolder)
            } else {
                span.section.bindItemHolder(holder as BaseSectionAdapter.ItemViewHolder, span.itemIndex(position))
            }
        }
    }

    fun addSection(section: SectionAdapter<*, *>, headerType: Short) {
        section.manager = this
        entries += Entry(section, headerType)
        onSectionChanged()
    }

    fun replaceSection(index: Int, section: SectionAdapter<*, *>, headerType: Short) {
        entries[index].section.manager = null
        section.manager = this
        entries[index] = Entry(section, headerType)
        onSectionChanged()
    }

    fun removeSection(index: Int) {
        entries.removeAt(index).section.manager = null
        onSectionChanged()
    }

    internal fun spanAt(position: Int): Span {
        var start = 0
        for (entry in entries) {
            val end = start + entry.size
            if (position < end) return Span(entry.section, start, end, entry.headerType)
            start = end
        }
        throw IndexOutOfBoundsException("No section holds position $position")
    }

    fun onHeaderChanged(section: BaseSectionAdapter) {
        var start = 0
        for (entry in entries) {
            if (entry.section === section) {
                if (section.isHeaderVisible) adapter.notifyItemChanged(start)
                break
            }
            start += entry.size
        }
        headerLayout?.refresh()
    }

    fun onSectionChanged() {
        adapter.notifyDataSetChanged()
        headerLayout?.refresh()
    }
}
