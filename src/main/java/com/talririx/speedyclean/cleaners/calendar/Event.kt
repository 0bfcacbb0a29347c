/*
 * Adds up the sizes of all event groups; an empty collection gives zero.
 */
package com.talririx.speedyclean.cleaners.calendar

val Collection<EventGroup>.totalSize
    get() = fold(0) { acc, next -> acc + next.size }
