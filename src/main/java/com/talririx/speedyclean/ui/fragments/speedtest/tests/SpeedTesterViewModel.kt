/*
 * Runs a network speed test on a background coroutine and publishes live speed, progress
 * percentage, final speed and error text through LiveData for a screen to observe. Subclasses
 * supply the target duration and start the transfer in performTest; onProgress, onComplete and
 * onError are protected hooks that turn socket reports into LiveData updates. runTest resets the
 * outputs, creates the socket and records the start time that onProgress measures against, then
 * starts a watchdog. abort sets a flag that stops a completion from being posted, then stops the
 * socket and cancels the job.
 */
package com.talririx.speedyclean.ui.fragments.speedtest.tests

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.util.Speed
import com.talririx.speedyclean.util.TrafficUtils

import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class SpeedTesterViewModel : ViewModel() {

    protected val TAG = this.javaClass.simpleName

    val liveSpeed = MutableLiveData<Speed?>()
    val testProgress = MutableLiveData<Int>()
    val testComplete = MutableLiveData<Speed?>()
    val testError = MutableLiveData<String?>()

    private var socket: SpeedTestSocket? = null
    private var testStart: Long = 0
    internal var isAborted = false
    private var job: Job? = null

    // for this much seconds we will need to connect with the server...
    protected abstract val targetTestDuration: Int

    protected abstract suspend fun performTest(socket: SpeedTestSocket)

    private var lastSpeedUpdate = System.currentTimeMillis()
    private var lastProgressUpdate = System.currentTimeMillis()

    /**
     * The outputs are reset with setValue before the IO coroutine starts, so this must be called
     * on the main thread. The reset also keeps results from a previous run out of the watchdog's
     * check.
     */
    fun runTest() {

        isAborted = false
        testProgress.value = 0
        testComplete.value = null
        testError.value = null

        job = viewModelScope.launch(Dispatchers.IO) {

            socket = SpeedTestSocket()
            testStart = System.nanoTime()
            // socketTimeout is in milliseconds, so a 15-second target gives 15000.
            socket!!.socketTimeout = (targetTestDuration * 1000)
            performTest(socket!!)

            // auto detect inconsistency and reset the test
            // by forcing an error just in case something goes bad
            launch {
                // If neither a result nor an error has arrived 5 s after the target
                // duration (the library ends the test itself at the target duration, and its
                // result reaches testComplete only later), and the run wasn't aborted, an error
                // is posted so the screen doesn't wait forever.
                delay(targetTestDuration * 1000L + 5000L)
                if (!isAborted && testComplete.value == null && testError.value == null) {
                    testError.postValue(L.t("A problem occurred, could not perform speed test. Please try again."))
                }
            }

        }
    }

    protected fun onProgress(report: SpeedTestReport) {

        // Once a final result has been posted, any later progress reports are ignored.
        if (testComplete.value != null) {
            return
        }

        // Progress is elapsed whole seconds over the target. For example, 7 s of a 15 s target
        // gives 7 / 15 * 100 = 46. Because toSeconds truncates, the percentage advances in steps.
        val diffSeconds =
            TimeUnit.NANOSECONDS.toSeconds(report.reportTime - testStart)
        val percentFinished =
            (diffSeconds.toDouble() / (targetTestDuration).toDouble() * 100).toInt()

        Log.d(TAG, "DURATION : $diffSeconds sec");
        Log.d(TAG, "ACTUAL % : $percentFinished");

        val current = System.currentTimeMillis()
        // Progress is posted at most every 300 ms. Speed is posted only after more than 200 ms
        // since the last speed post.
        if (current - lastProgressUpdate >= SPEEDTEST_PROGRESS_UPDATE) {
            testProgress.postValue(percentFinished)
            lastProgressUpdate = current
        }

        if (current - lastSpeedUpdate <= SPEEDTEST_SPEED_UPDATE) {
            return
        }

        lastSpeedUpdate = current

        // real speed
        liveSpeed.postValue(TrafficUtils.getTransferRate(report.transferRateBit.toLong()))
    }

    protected fun onComplete(report: SpeedTestReport) {
        Log.d(TAG, "[COMPLETED] rate in octet/s : " + report.transferRateOctet)
        Log.d(TAG, "[COMPLETED] rate in bit/s   : " + report.transferRateBit)

        val speed = TrafficUtils.getTransferRate(report.transferRateBit.toLong())
        Log.d(TAG, "REPORT TIME "+report.reportTime)
        Log.d(TAG, "START TIME "+testStart)

        // The speed is computed and logged first, but an aborted run posts nothing, so
        // testComplete stays null.
        if(isAborted){
            return
        }

        testComplete.postValue(speed)
    }

    protected fun onError(errorMessage: String) {
        testError.postValue(errorMessage)
    }

    /**
     * The flag is set at once so that onComplete and the watchdog drop outcomes. The socket is
     * stopped before the job is cancelled.
     */
    fun abort() {
        isAborted = true
        viewModelScope.launch(Dispatchers.IO) {
            socket?.forceStopTask()
            job?.cancel()
        }
    }

}

/**
 * Both intervals are in milliseconds and are compared against System.currentTimeMillis.
 */
const val SPEEDTEST_PROGRESS_UPDATE = 300L
const val SPEEDTEST_SPEED_UPDATE =200L
