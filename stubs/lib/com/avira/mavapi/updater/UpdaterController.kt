// Stand-in for com.avira.mavapi.updater.UpdaterController (Avira MAVAPI engine, not served by any registry): an updater without a server that takes in the definition files already in the data folder.
package com.avira.mavapi.updater

import com.avira.mavapi.MavapiLibController
import com.avira.mavapi.localScanner.LocalScannerController
import com.avira.mavapi.localScanner.VirusDefinitions
import java.io.File
import java.io.IOException

class UpdaterController internal constructor() {

    /** Result per module name; the only module is the local scanner's. */
    fun updateAllComponents(): Map<String?, UpdaterResult?> =
        mapOf<String?, UpdaterResult?>(LocalScannerController.MODULE_NAME to updateLocalScanner())

    /**
     * Checks every definition file and compares the newest file date with the one recorded at the
     * last update (in `definitions.info`): newer files give DONE, otherwise UP_TO_DATE.
     */
    private fun updateLocalScanner(): UpdaterResult {
        val folder = MavapiLibController.dataFolder ?: return UpdaterResult.ERROR_IO
        return try {
            val files = VirusDefinitions.files(folder)
            files.forEach { VirusDefinitions.parse(it) }
            val newest = files.maxOfOrNull { it.lastModified() } ?: 0L
            val record = File(folder, "definitions.info")
            val recorded = if (record.exists()) record.readText().trim().toLongOrNull() ?: 0L else 0L
            if (newest <= recorded) {
                UpdaterResult.UP_TO_DATE
            } else {
                record.writeText(newest.toString())
                UpdaterResult.DONE
            }
        } catch (e: IllegalArgumentException) {
            UpdaterResult.ERROR_INCOMPATIBLE_VDF
        } catch (e: IOException) {
            UpdaterResult.ERROR_IO
        }
    }
}
