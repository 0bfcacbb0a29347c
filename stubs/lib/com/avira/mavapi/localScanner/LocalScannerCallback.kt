// Stand-in for com.avira.mavapi.localScanner.LocalScannerCallback (Avira MAVAPI engine, not served by any registry): receives scan results.
package com.avira.mavapi.localScanner

interface LocalScannerCallback {
    /** The file was looked at; errorCode tells whether the verdict is conclusive. */
    fun onScanComplete(callbackData: LocalScannerCallbackData)

    /** The scanner could not work on the file at all. */
    fun onScanError(callbackData: LocalScannerCallbackData)
}
