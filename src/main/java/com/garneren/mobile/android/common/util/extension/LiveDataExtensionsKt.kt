package com.garneren.mobile.android.common.util.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Transforms this LiveData into a single-event LiveData.
 *
 * Each value emitted by the source is delivered at most once: the first observer notified
 * consumes it and the other observers do not receive it.
 *
 * Internally, this works by:
 * 1. Setting a `pending` flag when the underlying source LiveData posts a new value.
 * 2. Dispatching events to observers only if the `pending` flag is true.
 * 3. Resetting `pending` after the value is dispatched.
 *
 * ### Example
 * ```kotlin
 * class MyViewModel : ViewModel() {
 *     private val _dataEvent = MutableLiveData<String>()
 *     val dataEvent = _dataEvent.toSingleEvent()
 *
 *     fun triggerEvent(data: String) {
 *         _dataEvent.value = data
 *     }
 * }
 *
 * // In Activity / Fragment
 * viewModel.dataEvent.observe(this) { value ->
 *     // This block will be executed only once per emitted value
 * }
 * ```
 */
fun <T> LiveData<T>.toSingleEvent(): LiveData<T> {
    val pending = AtomicBoolean(false)

    fun setAndPost(target: MediatorLiveData<T>, value: T) {
        pending.set(true)
        target.value = value
    }

    val result = object : MediatorLiveData<T>() {

        private val observerMap = ConcurrentHashMap<Observer<in T>, Observer<in T>>()

        private fun wrapObserver(observer: Observer<in T>): Observer<in T> {
            val wrapped = Observer<T> { value ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
            observerMap[observer] = wrapped
            return wrapped
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, wrapObserver(observer))
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(wrapObserver(observer))
        }

        override fun removeObserver(observer: Observer<in T>) {
            val wrapped = observerMap.remove(observer)
            if (wrapped != null) {
                super.removeObserver(wrapped)
            } else {
                // Edge-case fallback if observer not found
                observerMap.filterValues { it == observer }.keys.forEach { observerMap.remove(it) }
                super.removeObserver(observer)
            }
        }
    }

    // Forward source events to wrapped observers
    result.addSource(this) { value ->
        setAndPost(result, value)
    }

    return result
}
