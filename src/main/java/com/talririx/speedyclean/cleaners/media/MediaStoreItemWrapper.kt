package com.talririx.speedyclean.cleaners.media

import com.talririx.speedyclean.cleaners.base.Selectable

/**
 * Equality and hash come from the item alone, so toggling selected keeps a wrapper findable in
 * the group's set.
 */
data class MediaStoreItemWrapper<out I : MediaStoreItem>(
    val item: I,
    override var selected: Boolean = false
) : Selectable {
    override fun equals(other: Any?) = other is MediaStoreItemWrapper<*> && other.item == item

    override fun hashCode() = item.hashCode()
}
