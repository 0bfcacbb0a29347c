/*
 * Adds a whole-collection selection callback to the single-item selection listener.
 */
package com.talririx.speedyclean.cleaners.base

interface CollectionSelectionListener<I> : SelectionListener<I> {
    fun onAllSelected()
}
