/*
 * Displays one group of calendar events as a section with a title header and one checkable row per
 * event, and tracks which events the user has selected. The factory copies the group's events into
 * selectable wrappers, which this adapter keeps and reads for every count and label. Tapping a row
 * toggles that one event and refreshes the header. Tapping the header button selects or clears the
 * whole group, redraws every row and tells the listener. Extension properties at the end combine
 * counts and selections across several adapters.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter
import com.cruxlab.sectionedrecyclerview.lib.SectionAdapter
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.deselectAll
import com.talririx.speedyclean.cleaners.base.selectAll
import com.talririx.speedyclean.cleaners.calendar.EventGroup
import com.talririx.speedyclean.cleaners.calendar.EventGroupWrapper
import com.talririx.speedyclean.cleaners.calendar.EventItem
import com.talririx.speedyclean.cleaners.calendar.EventItemWrapper
import com.talririx.speedyclean.ui.components.ListCheckbox
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The constructor is private, so instances come only from withGroup, which builds the wrapped
 * group.
 */
class CalendarGroupAdapter private constructor(
    private val group: EventGroupWrapper,
    private val delegate: CalendarResultListener)
    : SectionAdapter<CalendarGroupAdapter.ItemHolder, CalendarGroupAdapter.HeaderHolder>(true, true) {

    val selectedCount: Int
        get() = group.count { it.selected }

    val selectedItems: List<EventItem>
        get() = group.filter { it.selected }.map { it.item }

    override fun getItemCount(): Int {
        return group.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.calendar_event_header, parent, false)
        return HeaderHolder(v)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Short): ItemHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.calendar_event_item, parent, false)
        return ItemHolder(v)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder) {
        holder.titleView.text = group.title

        // The label shows "Deselect All" only when every item is selected. An empty group also
        // gets it, because all returns true for no elements.
        if (group.all { it.selected }) {
            holder.selectAllView.text = L.t("Deselect All")
        } else {
            holder.selectAllView.text = L.t("Select All")
        }

        holder.selectAllView.setOnClickListener {
            // The same check is run again at click time to pick the direction. A partly selected
            // group becomes fully selected.
            if (group.all { it.selected }) {
                group.deselectAll()
            } else {
                group.selectAll()
            }

            notifyHeaderChanged()
            // Rows are rebound so that every checkbox shows the new bulk state; the header refresh
            // alone would leave them stale.
            notifyDataSetChanged()
            delegate.onAllSelected()
        }
    }

    override fun onBindItemViewHolder(holder: ItemHolder, position: Int) {
        val item = group[position]
        val event = item.item

        holder.eventName.text = event.title
        holder.eventCalendar.text = event.calendarName
        holder.eventDate.text = DATE_FORMATTER.format(event.startDate)
        holder.checkbox.setChecked(item.selected)

        // The listener captures this row's wrapper, so it updates only that wrapper's flag. The
        // header is refreshed because one toggle can flip its label.
        holder.itemView.setOnClickListener {
            item.toggleSelection()
            holder.checkbox.setChecked(item.selected)
            notifyHeaderChanged()
            delegate.onItemSelected(event)
        }
    }

    class ItemHolder(itemView: View): BaseSectionAdapter.ItemViewHolder(itemView) {
        val checkbox = itemView.findViewById<ListCheckbox>(R.id.checkbox)!!
        val eventName = itemView.findViewById<TextView>(R.id.event_name)!!
        val eventCalendar = itemView.findViewById<TextView>(R.id.event_calendar)!!
        val eventDate = itemView.findViewById<TextView>(R.id.event_date)!!
    }

    class HeaderHolder(itemView: View): BaseSectionAdapter.HeaderViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.group_title)!!
        val selectAllView = itemView.findViewById<TextView>(R.id.select_all_button)!!
    }

    companion object {
        const val TYPE_HEADER: Int = 100

        /**
         * A single lazily built formatter is shared by all adapters. It gives a two-digit day, the
         * locale's short month name and a four-digit year.
         */
        private val DATE_FORMATTER: DateFormat by lazy { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()) }

        fun withGroup(group: EventGroup, delegate: CalendarResultListener): CalendarGroupAdapter {
            val innerGroup = EventGroupWrapper(group.title)
            innerGroup.addAll(group.map { EventItemWrapper(it) })
            return CalendarGroupAdapter(
                group = innerGroup,
                delegate = delegate
            )
        }
    }
}

val Collection<CalendarGroupAdapter>.selectedSum: Int
    get() {
        // This adds up each adapter's own count and gives 0 for an empty collection.
        return this.sumBy { it.selectedCount }
    }

val Collection<CalendarGroupAdapter>.selectedItems: List<EventItem>
    get() {
        val result = mutableListOf<EventItem>()

        // Selections are joined in the collection's iteration order, keeping each group's item
        // order.
        forEach {
            result.addAll(it.selectedItems)
        }

        return result
    }
