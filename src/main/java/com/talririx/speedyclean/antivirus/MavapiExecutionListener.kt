/*
 * Receives progress and per-package results from a running virus scan.
 */
package com.talririx.speedyclean.antivirus

interface MavapiExecutionListener {
    fun onPackageScanned(result: AntiVirusResultItem)

    fun onScanCountUpdated(newCount: Int)
}
