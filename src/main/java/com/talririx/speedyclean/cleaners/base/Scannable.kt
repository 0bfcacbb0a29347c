/*
 * A scan contract built on Progressable: callers start it with scan(context), observe the stage
 * and result LiveData, and can stop or reset it.
 */
package com.talririx.speedyclean.cleaners.base

import android.content.Context

import androidx.lifecycle.LiveData

import com.talririx.speedyclean.util.ResettableLiveData

interface Scannable<T> : Progressable {
    val stage: LiveData<ScanStage>

    val result: ResettableLiveData<T>

    val resultTextFormatter: (Int) -> String

    val longRunningText: String?

    fun reset()

    fun stop()

    fun scan(context: Context)
}
