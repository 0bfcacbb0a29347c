@file:JvmName("MediaGroupSectionAdapterKt")

package com.talririx.speedyclean.ui.fragments.cleaners.media.base

import com.talririx.speedyclean.cleaners.media.MediaStoreItem

/**
 * Totals selected items across sections, e.g. 2 and 3 give 5.
 */
fun <I : MediaStoreItem> Collection<MediaGroupSectionAdapter<I>>.getSelectedSum(): Int {
    return sumOf { it.selectedCount }
}

/**
 * Keeps section order, then item order within each section.
 */
fun <I : MediaStoreItem> Collection<MediaGroupSectionAdapter<I>>.getSelectedItems(): List<I> {
    return flatMap { it.selectedItems }
}
