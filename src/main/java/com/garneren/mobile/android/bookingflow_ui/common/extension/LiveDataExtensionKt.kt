/*
 * Exposes a MutableLiveData as LiveData by mapping it through identity.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

fun <T> MutableLiveData<T>.toImmutableLiveData(): LiveData<T> {
    // Values reach the result only while it is observed.
    return this.map(::identity)
}

private fun <T> identity(value: T): T = value
