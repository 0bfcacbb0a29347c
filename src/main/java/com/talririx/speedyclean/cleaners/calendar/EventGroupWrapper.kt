/*
 * Holds selectable event wrappers under one title in a mutable list. Unlike EventGroup it is not a
 * data class, so it keeps ArrayList's equality, which compares the elements in order and ignores
 * the title.
 */
package com.talririx.speedyclean.cleaners.calendar

class EventGroupWrapper(val title: String) : ArrayList<EventItemWrapper>() {
    override val size: Int
        get() = super.size

    override fun contains(element: EventItemWrapper) = super.contains(element)

    override fun indexOf(element: EventItemWrapper) = super.indexOf(element)

    override fun lastIndexOf(element: EventItemWrapper) = super.lastIndexOf(element)

    override fun removeAt(index: Int) = super.removeAt(index)

    override fun remove(element: EventItemWrapper) = super.remove(element)
}
