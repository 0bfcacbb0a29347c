package com.talririx.speedyclean.cleaners.base

/**
 * An exception to be thrown for [ScannableViewModel]s that have encountered problems running
 */
sealed class ScanException : Exception()
