/*
 * Runs a subclass's suspend scan on the IO dispatcher and publishes its stage, progress, status
 * and result through LiveData. scan moves the stage through QUEUED, RUNNING and COMPLETED, and
 * ignores calls while a scan is busy. stop cancels the job, and reset also returns the stage to
 * IDLE and clears progress and result. STALLED counts as done, not busy.
 */
package com.talririx.speedyclean.cleaners

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.cleaners.base.ScanStage
import com.talririx.speedyclean.cleaners.base.Scannable
import com.talririx.speedyclean.util.ResettableLiveData
import com.talririx.speedyclean.util.formatDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ScannableViewModel<T> : ViewModel(), Scannable<T> {
    protected val TAG = javaClass.simpleName

    private var job: Job? = null

    /**
     * Holds a text supplier rather than a string, so the text is built each time an observer calls
     * it.
     */
    val status = MutableLiveData<() -> String>()
    override val longRunningText: String? = null
    override val stage = MutableLiveData(ScanStage.IDLE)
    override val progress = MutableLiveData<Int>()
    override val progressWeighting: Int = 1
    override val result = ResettableLiveData<T>()

    val isBusy
        get() = stage.value == ScanStage.QUEUED || stage.value == ScanStage.RUNNING

    val isBusyOrDone
        get() = isBusy || isDone

    val isDone
        get() = stage.value == ScanStage.COMPLETED || isStalled

    val isStalled
        get() = stage.value == ScanStage.STALLED

    override fun scan(context: Context) {
        // The job is set at once, while the posted QUEUED stage may not be applied yet.
        if (isBusy || job?.isActive == true) return

        stage.postValue(ScanStage.QUEUED)
        status.postValue { L.t("Updating") }
        job = viewModelScope.launch(Dispatchers.IO) {
            progress.postValue(0)
            stage.postValue(ScanStage.RUNNING)

            Log.i(TAG, "Starting scannable $TAG")
            val startTime = System.currentTimeMillis()

            // The application context is passed instead of the caller's. Progress stays at 0
            // during performScan unless the subclass posts its own values.
            result.postValue(performScan(context.applicationContext))

            val ms = System.currentTimeMillis() - startTime
            Log.i(TAG, "Scannable $TAG took ${formatDuration(ms)}")
            // Duration is whole seconds by integer division, so 1999 ms reports as 1 s.
            val stats = hashMapOf<String, String>(
                "Scanner" to TAG,
                "Duration" to "${ms / 1000} s",
            )
            AnalyticsManager.trackEventWithExtras(AnalyticsEvent.ScanStats, stats)

            progress.postValue(100)
            // Only a stage still RUNNING becomes COMPLETED, so a STALLED or IDLE stage set
            // meanwhile is kept. The check runs on Main, where setting the value directly is
            // allowed.
            withContext(Dispatchers.Main) {
                if (stage.value == ScanStage.RUNNING) stage.value = ScanStage.COMPLETED
            }

            // Not reached if the job is cancelled at a suspension point; stop clears the job
            // itself in that case.
            job = null
        }
    }

    override fun stop() {
        job?.cancel()
        job = null
    }

    override fun reset() {
        stop()
        // Sets the values directly rather than posting them, so reset must be called on the main
        // thread.
        stage.value = ScanStage.IDLE
        progress.value = 0
        result.reset()
    }

    protected abstract suspend fun performScan(context: Context): T
}
