/*
 * ScanException subclass that adds no message, cause or fields of its own.
 */
package com.talririx.speedyclean.cleaners.base

class NullCursorException : ScanException()
