/*
 * Used and total storage, both counted in bytes.
 */
package com.talririx.speedyclean.util

data class StorageData(
    val usedBytes: Long,
    val totalBytes: Long,
)
