package com.talririx.speedyclean.ui.components.base

/**
 * Represents a Tile that can be used in cleaner lists.
 */
interface CleanerTileItem : TileItem {
    /**
     * The pastel color of the view.
     */
    val pastelColor: Int

    /**
     * The accent color of the view.
     */
    val accentColor: Int
}
