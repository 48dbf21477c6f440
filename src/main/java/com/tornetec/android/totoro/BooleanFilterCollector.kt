package com.tornetec.android.totoro

import kotlinx.coroutines.flow.FlowCollector

/**
 * That class is used to make a filter on the [Boolean] value of a specified [FlowCollector].
 * @param collector The specified [FlowCollector] you want to make the filter.
 */
class BooleanFilterCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {

    /**
     * The filter is applied on this method. If the emitted value is `true` then the value is
     * emitted for the [collector].
     * @param value The value emitted.
     */
    override suspend fun emit(value: Boolean) {
        // False values are dropped without notice, so the wrapped collector only ever receives
        // true, once per emitted true.
        if (value) {
            collector.emit(value)
        }
    }
}
