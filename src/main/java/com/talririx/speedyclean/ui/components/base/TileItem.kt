package com.talririx.speedyclean.ui.components.base

import android.graphics.drawable.Drawable

/**
 * Represents a tile item, which has an [icon], [title] and [subtitle].
 */
interface TileItem : LoadableView {
    /**
     * The main icon of the TileItem.
     */
    val icon: Drawable

    /**
     * The main title of the TileItem.
     */
    var title: CharSequence

    /**
     * The subtitle of the TileItem.
     */
    var subtitle: CharSequence?
}
