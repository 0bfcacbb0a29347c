package com.talririx.speedyclean.util

/**
 * True when at least one element of [other] is also in this collection.
 */
fun <T> Collection<T>.hasAnyCommonElements(other: Collection<T>): Boolean {
    val elements = toHashSet()
    return other.any { it in elements }
}
