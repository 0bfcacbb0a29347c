// Stand-in for com.avira.mavapi.MavapiLibController (Avira MAVAPI engine, not served by any registry): initialises the engine and hands out its controllers.
package com.avira.mavapi

import android.content.Context
import com.avira.mavapi.localScanner.LocalScannerConfig
import com.avira.mavapi.localScanner.LocalScannerController
import com.avira.mavapi.plugins.AVKCCertConfig
import com.avira.mavapi.updater.UpdaterConfig
import com.avira.mavapi.updater.UpdaterController
import java.io.File

object MavapiLibController {
    /** Where the definition files live: `<dataDir>/bin/antivirus`; null until initialised. */
    @Volatile
    internal var dataFolder: File? = null
        private set

    private val localScannerController = LocalScannerController()
    private val updaterController = UpdaterController()

    fun initialize(context: Context): Initializer = Initializer(context)

    fun getLocalScannerController(): LocalScannerController = localScannerController

    fun getUpdaterController(): UpdaterController = updaterController

    /** Collects the module configurations; build() sets the engine up with them. */
    class Initializer internal constructor(private val context: Context) {
        private var withLocalScanner = false

        fun add(config: MavapiConfig.Builder): Initializer = this

        fun add(config: LocalScannerConfig.Builder): Initializer = apply { withLocalScanner = true }

        fun add(config: UpdaterConfig.Builder): Initializer = this

        fun add(config: AVKCCertConfig.Builder): Initializer = this

        /** Creates the data folder; the local scanner works only if it was added and the folder exists. */
        fun build(): InitStatus {
            val folder = File(context.applicationInfo.dataDir, "bin/antivirus")
            folder.mkdirs()
            val status = if (folder.isDirectory) InitStatus.SUCCESSFUL else InitStatus.FAILED
            dataFolder = folder.takeIf { status == InitStatus.SUCCESSFUL }
            localScannerController.setUp(
                if (withLocalScanner) status else InitStatus.FAILED
            )
            return status
        }
    }
}
