package com.garneren.mobile.android.common.util.extension

import androidx.lifecycle.MediatorLiveData

/**
 * Maps an upstream value and sets the result on [target] when it is not null.
 */
class MapNotNullFunction(
    private val mapper: (Any?) -> Any?,
    private val target: MediatorLiveData<Any>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        mapper(value)?.let {
            target.value = it
        }
    }
}
