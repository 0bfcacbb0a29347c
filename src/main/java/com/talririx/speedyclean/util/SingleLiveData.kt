/*
 * LiveData that hands each set value to observers only once, so a value is not replayed when an
 * observer re-subscribes. Observers are attached to an internal mediator, and a shared pending
 * flag marks whether the latest value is still undelivered.
 */
package com.talririx.speedyclean.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveData<T : Any> : MutableLiveData<T>() {

    private val dataToObserve = MediatorLiveData<T>()
    private val pending = AtomicBoolean(false)

    init {
        dataToObserve.addSource(this) {
            // The mediator dispatches to active observers while pending is still true; clearing
            // the flag only afterwards lets that dispatch through and blocks later re-deliveries.
            dataToObserve.value = it
            pending.set(false)
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        dataToObserve.observe(owner) {
            // A value delivered earlier leaves pending false, so new or restarted observers skip
            // it.
            if (pending.get()) observer.onChanged(it)
        }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }

}
