/*
 * Runs the download part of the speed test: a listener added to the given socket forwards
 * completion, progress and error events to the shared base handlers, then a download is started
 * and capped by targetTestDuration.
 */
package com.talririx.speedyclean.ui.fragments.speedtest.tests

import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError

class SpeedTestDownloadViewModel: SpeedTesterViewModel() {
    private val downloadUrl = "http://speedtest.tele2.net/1GB.zip"

    override val targetTestDuration: Int = 10

    override suspend fun performTest(socket: SpeedTestSocket) {
        socket.addSpeedTestListener(object: ISpeedTestListener {
            override fun onCompletion(report: SpeedTestReport) {
                onComplete(report)
            }

            override fun onError(speedTestError: SpeedTestError, errorMessage: String) {
                // Only the message text is passed on; the error type is dropped.
                this@SpeedTestDownloadViewModel.onError(errorMessage)
            }

            override fun onProgress(percent: Float, report: SpeedTestReport) {
                this@SpeedTestDownloadViewModel.onProgress(report)
            }
        })

        // Seconds become milliseconds: 10 * 1000 gives a 10,000 ms download window.
        socket.startFixedDownload(downloadUrl, targetTestDuration * 1000)
    }
}
