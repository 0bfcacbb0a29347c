package com.talririx.speedyclean.cleaners.base

import androidx.lifecycle.MutableLiveData

/**
 * Pairs observable progress values with a weighting; neither has a range set here.
 */
interface Progressable {
    /**
     * The [MutableLiveData] for the progress values
     */
    val progress: MutableLiveData<Int>
    /**
     * The weighting of the [Progressable]
     */
    val progressWeighting: Int
}
