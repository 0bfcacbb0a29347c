// Stand-in for com.avira.mavapi.localScanner.LocalScannerController (Avira MAVAPI engine, not served by any registry): creates and releases scanner instances.
package com.avira.mavapi.localScanner

import com.avira.mavapi.InitStatus
import com.avira.mavapi.MavapiLibController
import com.avira.mavapi.updater.UpdateModule

class LocalScannerController internal constructor() {
    @Volatile
    private var status = InitStatus.FAILED
    private val instances = mutableListOf<LocalScanner>()

    internal fun setUp(status: InitStatus) {
        this.status = status
    }

    fun getInitializationStatus(): InitStatus = status

    /** Each instance loads the definitions present now; a failed load shows in its initStatus. */
    fun createInstance(): LocalScanner {
        val folder = MavapiLibController.dataFolder.takeIf { status == InitStatus.SUCCESSFUL }
        val scanner = LocalScanner(folder)
        synchronized(instances) { instances.add(scanner) }
        return scanner
    }

    /** Releases every instance; a released instance answers scans with ERROR_NOT_INITIALIZED. */
    fun clearInstances() {
        synchronized(instances) {
            instances.forEach { it.release() }
            instances.clear()
        }
    }

    fun getUpdateModule(): UpdateModule = UpdateModule(MODULE_NAME)

    internal companion object {
        const val MODULE_NAME = "localScanner"
    }
}
