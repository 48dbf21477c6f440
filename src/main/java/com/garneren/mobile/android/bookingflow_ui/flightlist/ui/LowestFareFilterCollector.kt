/*
 * Wraps a downstream FlowCollector and checks each item from an upstream collect one at a time,
 * passing it on only when it meets the filter.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only values whose isLFOAvailableForSelectedDate is false.
 */
class LowestFareFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(
        value: T
    ) {
        if (!(value as LowestFareDateInformation).isLFOAvailableForSelectedDate) {
            collector.emit(value)
        }
    }
}
