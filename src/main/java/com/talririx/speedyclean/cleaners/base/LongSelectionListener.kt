/*
 * Adds a separate long-selection callback to the single-item selection listener.
 */
package com.talririx.speedyclean.cleaners.base

interface LongSelectionListener<I> : SelectionListener<I> {
    fun onItemLongSelected(item: I)
}
