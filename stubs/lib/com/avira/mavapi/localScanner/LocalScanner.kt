// Stand-in for com.avira.mavapi.localScanner.LocalScanner (Avira MAVAPI engine, not served by any registry): matches a file's SHA-256 against the definition files.
package com.avira.mavapi.localScanner

import com.avira.mavapi.InitStatus
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class LocalScanner internal constructor(dataFolder: File?) {
    val initStatus: InitStatus
    val initErrorCode: LocalScannerErrorCodes
    private val definitions: Map<String, List<String>>

    @Volatile
    private var released = false
    @Volatile
    private var callback: LocalScannerCallback? = null

    init {
        var loaded: Map<String, List<String>>? = null
        var error = LocalScannerErrorCodes.ERROR_NOT_INITIALIZED
        if (dataFolder != null) {
            try {
                loaded = VirusDefinitions.load(dataFolder)
                error = LocalScannerErrorCodes.OK
            } catch (e: IllegalArgumentException) {
                error = LocalScannerErrorCodes.ERROR_INVALID_VDF
            } catch (e: IOException) {
                error = LocalScannerErrorCodes.ERROR_FILE_ACCESS
            }
        }
        definitions = loaded ?: emptyMap()
        initErrorCode = error
        initStatus = if (loaded != null) InitStatus.SUCCESSFUL else InitStatus.FAILED
    }

    internal fun release() {
        released = true
    }

    fun setScanCallback(callback: LocalScannerCallback) {
        this.callback = callback
    }

    /**
     * Scans synchronously and reports to the callback before returning. A file that cannot be read
     * completes with ERROR_FILE_ACCESS; a scanner that is not usable reports onScanError.
     */
    fun scan(path: String): LocalScannerCallbackData {
        if (initStatus != InitStatus.SUCCESSFUL || released) {
            val data = LocalScannerCallbackData(path, emptyList(), LocalScannerErrorCodes.ERROR_NOT_INITIALIZED)
            callback?.onScanError(data)
            return data
        }
        val data = try {
            val names = definitions[sha256(File(path))].orEmpty()
            LocalScannerCallbackData(path, names.map { MalwareInfo(it) }, LocalScannerErrorCodes.OK)
        } catch (e: IOException) {
            LocalScannerCallbackData(path, emptyList(), LocalScannerErrorCodes.ERROR_FILE_ACCESS)
        }
        callback?.onScanComplete(data)
        return data
    }

    private fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
