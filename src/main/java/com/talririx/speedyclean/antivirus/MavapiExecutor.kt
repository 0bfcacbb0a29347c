/*
 * Scans package files on a fixed-size pool in which each worker thread owns its own scanner
 * instance. newThread creates the scanner, attaches a callback that maps a finished file back to
 * its package, and stores the thread by id. Tasks then call doScan on their pool thread, which
 * finds that thread's scanner through the map. When the pool terminates, all scanner instances and
 * the map are cleared.
 */
package com.talririx.speedyclean.antivirus

import android.util.Log

import com.avira.mavapi.InitStatus
import com.avira.mavapi.localScanner.LocalScannerCallback
import com.avira.mavapi.localScanner.LocalScannerCallbackData
import com.avira.mavapi.localScanner.LocalScannerController
import com.avira.mavapi.localScanner.LocalScannerErrorCodes

import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs Mavapi scans using a thread pool.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class MavapiExecutor(
    threadCount: Int,
    private val localScannerController: LocalScannerController,
    private val packages: List<SimplePackageInfo>,
    private val listener: MavapiExecutionListener
) : ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()), ThreadFactory {
    /**
     * Resolves to the runtime class name, used as the log tag.
     */
    private val TAG: String = this::class.java.simpleName

    /**
     * Map that matches created [ScannerThread]s to their IDs.
     */
    private val threadMap: MutableMap<Long, ScannerThread> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Shared by the callbacks of all scanners, so the atomic increment gives each finished or
     * failed scan its own count.
     */
    private val scanCount = AtomicInteger(0)

    init {
        // Must be set before any task is submitted so every pool thread is built by newThread and
        // gets a scanner.
        setThreadFactory(this)
    }

    /**
     * Creates a new scanner thread for the thread pool.
     */
    override fun newThread(r: Runnable): Thread {
        val scanner = localScannerController.createInstance()
        // A failed initialization is only logged; the thread is still created and returned.
        if (scanner.initStatus != InitStatus.SUCCESSFUL) {
            Log.e(TAG, "Initialization failed: error code ${scanner.initErrorCode}")
        }

        // Report scan results to the listener
        scanner.setScanCallback(object : LocalScannerCallback {

            override fun onScanComplete(callbackData: LocalScannerCallbackData) {
                Log.i(TAG, "AV scan completed: ${callbackData.filePath}")
                val malwareInfos = callbackData.malwareInfos

                // Figure out package by file path, return whether it's clean, infected or unknown
                val filePath = callbackData.filePath
                // The reported path must equal some package's sourceDir, otherwise first throws.
                val packageInfo = packages.first {
                    it.sourceDir == filePath
                }
                val logMessage = StringBuilder("Scan result for '$filePath': ")
                // Malware wins over an error code: a result with both a malware entry and a non-OK
                // code is reported as Infected.
                val scanResult = if (malwareInfos.isNotEmpty()) {
                    logMessage.append("Infected")
                    // Only the first malware name is kept.
                    AntiVirusResultItem.infected(packageInfo, malwareInfos.first().name)
                } else if (callbackData.errorCode != LocalScannerErrorCodes.OK) {
                    logMessage.append("Inconclusive")
                    AntiVirusResultItem.unknown(packageInfo)
                } else {
                    logMessage.append("Clean")
                    AntiVirusResultItem.clean(packageInfo)
                }

                Log.i(TAG, logMessage.toString())
                // The count update is sent before the result, so the listener sees the new total
                // first.
                listener.onScanCountUpdated(scanCount.incrementAndGet())
                listener.onPackageScanned(scanResult)
            }

            override fun onScanError(callbackData: LocalScannerCallbackData) {
                // Failed scans still count towards progress
                listener.onScanCountUpdated(scanCount.incrementAndGet())
            }
        })

        // Store created ScannerThread
        val thread = ScannerThread(r, scanner)
        // doScan depends on this entry to find the scanner for the thread it runs on.
        threadMap[thread.id] = thread
        return thread
    }

    /**
     * When the executor is finished, clear all scanners.
     */
    override fun terminated() {
        // Runs once after shutdown, when all tasks have finished.
        super.terminated()
        clearScanners()
    }

    /**
     * Deinitializes and clears registered Mavapi scanners and thread IDs.
     */
    private fun clearScanners() {
        localScannerController.clearInstances()
        threadMap.clear()
    }

    /**
     * Run a
     * synchronous scan.
     */
    internal fun doScan(file: String) {
        // Must run on a thread created by newThread; on any other thread no scanner is found and
        // an exception is thrown.
        val thisID = Thread.currentThread().id
        val scannerThread = threadMap[thisID] ?: throw Exception("Cannot scan file!")
        // Only the returned error code is checked here; the listener is called solely from the
        // callback attached in newThread.
        val errorCode = scannerThread.scanner.scan(file).errorCode
        if (errorCode != LocalScannerErrorCodes.OK) {
            throw Exception("Failed to scan file: error code $errorCode")
        }
    }
}
