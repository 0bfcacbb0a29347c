/*
 * LiveData whose observers never receive null, so reset clears the stored value without notifying
 * anyone.
 */
package com.talririx.speedyclean.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class ResettableLiveData<T> : MutableLiveData<T>() {

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner) { if (it != null) observer.onChanged(it) }

    fun observe(owner: LifecycleOwner, observer: (T) -> Unit) =
        observe(owner, Observer { observer(it) })

    fun hasValue() = value != null

    /**
     * The null is posted asynchronously, so hasValue still returns true until the main thread
     * applies it.
     */
    fun reset() = postValue(null)

}
