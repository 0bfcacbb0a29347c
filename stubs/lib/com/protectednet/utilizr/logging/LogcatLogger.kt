// Stand-in for com.protectednet.utilizr.logging.LogcatLogger (the app maker's private library, not served by any registry): copies this process's logcat output into files.
package com.protectednet.utilizr.logging

import android.os.Process as AndroidProcess
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogcatLogger {
    private const val TAG = "LogcatLogger"

    /** flushLogs keeps this many of the newest files. */
    private const val KEPT_FILES = 5

    private lateinit var logDirectory: File
    private var logcat: Process? = null

    @Synchronized
    fun init(directory: String, folderName: String) {
        logDirectory = File(directory, folderName)
        logDirectory.mkdirs()
    }

    fun getLogDirectory(): File = logDirectory

    /** Starts `logcat` for this process, its output going straight into a new file in the folder. */
    @Synchronized
    fun start() {
        if (logcat != null) return
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val file = File(logDirectory, "log_$stamp.txt")
        try {
            logcat = ProcessBuilder("logcat", "-v", "time", "--pid=${AndroidProcess.myPid()}")
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(file))
                .start()
        } catch (e: Exception) {
            Log.e(TAG, "Cannot start logcat: ${e.message}")
            if (file.length() == 0L) file.delete()
        }
    }

    @Synchronized
    fun stop() {
        logcat?.destroy()
        logcat = null
    }

    /** Deletes all but the newest log files and any empty ones, so the folder does not grow without end. */
    @Synchronized
    fun flushLogs() {
        val files = logDirectory.listFiles()?.filter { it.isFile } ?: return
        files.filter { it.length() == 0L && logcat == null }.forEach { it.delete() }
        files.filter { it.exists() }
            .sortedByDescending { it.lastModified() }
            .drop(KEPT_FILES)
            .forEach { it.delete() }
    }
}
