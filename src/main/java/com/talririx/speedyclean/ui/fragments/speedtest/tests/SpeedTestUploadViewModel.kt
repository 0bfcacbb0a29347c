/*
 * Runs the upload part of the speed test: errors come through a listener added to the socket,
 * while progress and the final result come through the repeat listener given to the upload call,
 * which forwards them to the shared base handlers.
 */
package com.talririx.speedyclean.ui.fragments.speedtest.tests

import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import fr.bmartel.speedtest.inter.IRepeatListener
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError

class SpeedTestUploadViewModel: SpeedTesterViewModel() {
    private val uploadMb = 10
    private val uploadUrl = "http://speedtest.tele2.net/upload.php"

    override val targetTestDuration: Int = 6

    override suspend fun performTest(socket: SpeedTestSocket) {
        socket.addSpeedTestListener(object: ISpeedTestListener {
            // Results are taken from the repeat listener below instead.
            override fun onCompletion(report: SpeedTestReport) {}

            override fun onError(speedTestError: SpeedTestError, errorMessage: String) {
                this@SpeedTestUploadViewModel.onError(errorMessage)
            }

            override fun onProgress(percent: Float, report: SpeedTestReport) {}
        })
        // Uploads repeat over 6 * 1000 = 6,000 ms, reporting every 100 ms, each upload sending 10
        // * 1,000,000 = 10,000,000 bytes.
        socket.startUploadRepeat(uploadUrl, targetTestDuration * 1000, 100, uploadMb * 1000000, object : IRepeatListener {
            override fun onCompletion(report: SpeedTestReport) {
                onComplete(report)
            }

            override fun onReport(report: SpeedTestReport) {
                onProgress(report)
            }
        })
    }
}
