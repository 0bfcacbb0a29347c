/*
 * Bulk selection helpers for collections of Selectable items, display strings chosen by the
 * concrete ScannableViewModel type, and a shortcut for building a Unit Result success.
 */
package com.talririx.speedyclean.cleaners.base

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.antivirus.AntiVirusViewModel
import com.talririx.speedyclean.cleaners.ScannableViewModel
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel

fun Collection<Selectable>.selectAll() {
    forEach { it.selected = true }
}

fun Collection<Selectable>.deselectAll() {
    forEach { it.selected = false }
}

/**
 * Every item is cleared first and then each item except index 0 is set again. An empty collection
 * is left unchanged, and a one-item collection ends up fully deselected.
 */
fun Collection<Selectable>.selectAllButFirst() {
    forEachIndexed { index, selectable ->
        selectable.selected = false
        if (index != 0) selectable.selected = true
    }
}

/**
 * This is true for an empty collection, because all returns true when there are no elements.
 */
val Collection<Selectable>.allSelected get() = all { it.selected }

/**
 * Each known view model type maps to a fixed string wrapped in L.t. Any other ScannableViewModel
 * subtype gets an empty string, as it does in smartCleanTitle below.
 */
val ScannableViewModel<*>.cleanerTitle: String
    get() = when (this) {
        is PhotosViewModel -> L.t("Photos")
        is ContactsViewModel -> L.t("Contacts")
        is VideosViewModel -> L.t("Videos")
        is CalendarViewModel -> L.t("Calendar")
        is AntiVirusViewModel -> L.t("Applications")
        else -> ""
    }

val ScannableViewModel<*>.smartCleanTitle: String
    get() = when (this) {
        is PhotosViewModel -> L.t("Looking for photos...")
        is ContactsViewModel -> L.t("Looking for contacts...")
        is VideosViewModel -> L.t("Looking for videos...")
        is CalendarViewModel -> L.t("Looking for past events...")
        is AntiVirusViewModel -> L.t("Looking for malware...")
        else -> ""
    }

fun Result.Companion.success() = success(Unit)
