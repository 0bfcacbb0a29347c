// Stand-in for com.protectednet.utilizr.eventBus.RxBus (the app maker's private library, not served by any registry): an app-wide RxJava 3 event bus.
package com.protectednet.utilizr.eventBus

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

object RxBus {
    /** Serialized, because events are published from the main thread and from worker threads. */
    val publisher: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) {
        publisher.onNext(event)
    }
}
