package com.talririx.speedyclean.cleaners.media

import com.talririx.speedyclean.cleaners.base.Selectable

/**
 * The selected flag is a constructor property, so it takes part in equals and hashCode.
 */
data class MediaStoreItemWrapper<out I : MediaStoreItem>(
    val item: I,
    override var selected: Boolean = false
) : Selectable
