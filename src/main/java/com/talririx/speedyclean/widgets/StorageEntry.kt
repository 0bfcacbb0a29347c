/*
 * Holds the used-storage fraction plus display strings for used and total space.
 */
package com.talririx.speedyclean.widgets

data class StorageEntry(
    val percentage: Float,
    val used: String,
    val total: String,
)
