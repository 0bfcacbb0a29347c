/*
 * Adds a permission contract, an abstract auto-clean step and a LiveData carrying the clean's
 * success or failure to the scan view model.
 */
package com.talririx.speedyclean.cleaners

import android.content.Context

import com.talririx.speedyclean.cleaners.base.Permissible
import com.talririx.speedyclean.util.SingleLiveData

import kotlin.Result
import kotlin.Unit

abstract class CleanableViewModel<T> : ScannableViewModel<T>(), Permissible {
    val cleanStatus = SingleLiveData<Result<Unit>>()

    abstract fun autoClean(context: Context)
}
