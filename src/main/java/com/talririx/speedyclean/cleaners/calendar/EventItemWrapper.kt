/*
 * Pairs an event with a mutable selection flag, which starts out selected.
 */
package com.talririx.speedyclean.cleaners.calendar

import com.talririx.speedyclean.cleaners.base.Selectable

data class EventItemWrapper(val item: EventItem, override var selected: Boolean = true) : Selectable
