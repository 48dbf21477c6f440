package com.garneren.mobile.android.ui.base.util.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes [liveData] for as long as this owner's lifecycle is active, handing each value to
 * [observer].
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this, Observer { observer(it) })
}

/**
 * Observes [liveData] for as long as [owner]'s lifecycle is active, handing each value to
 * [observer].
 */
@JvmName("observeWithOwner")
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(owner, Observer { observer(it) })
}

/**
 * Like [observe], but skips null values: [observer] only gets the non-null ones.
 */
fun <T : Any> LifecycleOwner.observeNonNull(liveData: LiveData<out T?>, observer: (T) -> Unit) {
    liveData.observe(this, Observer { value -> value?.let(observer) })
}
