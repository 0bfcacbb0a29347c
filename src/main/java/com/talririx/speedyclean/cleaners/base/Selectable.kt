/*
 * A mutable selection flag whose default toggle just inverts the current value.
 */
package com.talririx.speedyclean.cleaners.base

interface Selectable {
    var selected: Boolean

    fun toggleSelection() {
        selected = !selected
    }
}
