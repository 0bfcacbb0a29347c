@file:JvmName("SpeedTesterViewModelKt")

package com.talririx.speedyclean.ui.fragments.speedtest.tests

    /**
     * Throttle intervals in milliseconds for posting progress and live speed.
     */
    const val SPEEDTEST_PROGRESS_UPDATE = 300L
    const val SPEEDTEST_SPEED_UPDATE =200L
