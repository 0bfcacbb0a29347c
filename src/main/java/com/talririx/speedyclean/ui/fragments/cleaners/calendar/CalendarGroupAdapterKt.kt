@file:JvmName("CalendarGroupAdapterKt")

package com.talririx.speedyclean.ui.fragments.cleaners.calendar

import com.talririx.speedyclean.cleaners.calendar.EventItem

/**
 * Total across all sections; 0 for an empty collection.
 */
val Collection<CalendarGroupAdapter>.selectedSum: Int
    get() {
        return this.sumBy { it.selectedCount }
    }

/**
 * Items come section by section, in the collection's iteration order.
 */
val Collection<CalendarGroupAdapter>.selectedItems: List<EventItem>
    get() {
        val result = mutableListOf<EventItem>()

        forEach {
            result.addAll(it.selectedItems)
        }

        return result
    }
