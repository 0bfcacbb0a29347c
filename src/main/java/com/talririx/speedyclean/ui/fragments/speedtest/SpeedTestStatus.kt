/*
 * States of a speed test, each mapped to an action-button label.
 */
package com.talririx.speedyclean.ui.fragments.speedtest

enum class SpeedTestStatus {
    NOT_RUN, RUNNING, COMPLETED
}
