/*
 * Runs one executor scan of a single file path, printing any exception instead of letting it
 * escape the thread.
 */
package com.talririx.speedyclean.antivirus

class ScannerTask(private val file: String, private val executor: MavapiExecutor) :
    Runnable {
    override fun run() {
        try {
            executor.doScan(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
