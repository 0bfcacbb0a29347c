/*
 * Stage values that a Scannable reports through its stage LiveData.
 */
package com.talririx.speedyclean.cleaners.base

enum class ScanStage {
    IDLE, QUEUED, RUNNING, COMPLETED, STALLED
}
