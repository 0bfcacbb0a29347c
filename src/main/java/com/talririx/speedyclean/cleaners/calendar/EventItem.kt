/*
 * Immutable record of one calendar event: its id, its calendar, its title and its start and end
 * time.
 */
package com.talririx.speedyclean.cleaners.calendar

import java.util.Date

data class EventItem(
    val id: Long,
    val calendarName: String,
    val title: String,
    val startDate: Date,
    val endDate: Date
)
