/*
 * Pairs a thread that runs the given runnable with a LocalScanner instance.
 */
package com.talririx.speedyclean.antivirus

import com.avira.mavapi.localScanner.LocalScanner

data class ScannerThread(val runnable: Runnable, val scanner: LocalScanner) : Thread(runnable)
