/*
 * Passes each booking flow state downstream as its flow type only. All other fields are dropped.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.FlowCollector

internal class FlowTypeMappingCollector(
    private val collector: FlowCollector<FlowType>,
) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        // Emitting here suspends until the downstream collector finishes handling the value.
        collector.emit(value.flowType)
    }
}
