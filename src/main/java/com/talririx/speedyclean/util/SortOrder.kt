/*
 * Two directions for ordering a sorted result.
 */
package com.talririx.speedyclean.util

enum class SortOrder {
    ASCENDING, DESCENDING
}
