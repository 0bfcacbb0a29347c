// Stand-in for com.avira.mavapi.updater.UpdaterResult (Avira MAVAPI engine, not served by any registry): outcome of updating one module.
package com.avira.mavapi.updater

enum class UpdaterResult {
    /** New definitions were taken into use. */
    DONE,
    UP_TO_DATE,
    /** A definition file cannot be read as definitions. */
    ERROR_INCOMPATIBLE_VDF,
    /** The engine is not initialised or its data folder cannot be read or written. */
    ERROR_IO,
}
