/*
 * Holds the events that share one title in a mutable list. Because it is a data class, its
 * generated equals, hashCode and toString use only the title, so two groups with the same title
 * are equal whatever events they hold.
 */
package com.talririx.speedyclean.cleaners.calendar

data class EventGroup(val title: String) : ArrayList<EventItem>() {
    override val size: Int
        get() = super.size

    override fun contains(element: EventItem) = super.contains(element)

    override fun indexOf(element: EventItem) = super.indexOf(element)

    override fun lastIndexOf(element: EventItem) = super.lastIndexOf(element)

    override fun removeAt(index: Int) = super.removeAt(index)

    override fun remove(element: EventItem) = super.remove(element)
}
