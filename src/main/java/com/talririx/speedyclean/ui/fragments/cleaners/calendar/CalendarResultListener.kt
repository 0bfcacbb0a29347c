/*
 * Receives selection callbacks from calendar adapters, with the item type fixed to EventItem.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.calendar

import com.talririx.speedyclean.cleaners.base.CollectionSelectionListener
import com.talririx.speedyclean.cleaners.calendar.EventItem

interface CalendarResultListener: CollectionSelectionListener<EventItem>
