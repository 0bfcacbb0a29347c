// Stand-in for com.avira.mavapi.localScanner.LocalScannerErrorCodes (Avira MAVAPI engine, not served by any registry): scanner error codes.
package com.avira.mavapi.localScanner

enum class LocalScannerErrorCodes {
    OK,
    /** The scanner was never initialised or its instances were cleared. */
    ERROR_NOT_INITIALIZED,
    /** A definition file in the data folder is malformed. */
    ERROR_INVALID_VDF,
    /** The file to scan cannot be read. */
    ERROR_FILE_ACCESS,
}
