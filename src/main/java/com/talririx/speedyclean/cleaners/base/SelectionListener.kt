package com.talririx.speedyclean.cleaners.base

/**
 * Receives the chosen item; the long-selection and whole-collection listeners extend it.
 */
interface SelectionListener<I> {
    fun onItemSelected(item: I)
}
