/*
 * Exposes a flow of (cabin class code, sorting) pairs taken from an upstream booking-state flow,
 * collecting the upstream once per collection through FilterMappingCollector without filtering
 * repeated pairs.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterMappingFlow(
    private val upstream: Flow<BookingFlowState>,
) : Flow<Pair<String, FlightListSortingType>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, FlightListSortingType>>) {
        upstream.collect(FilterMappingCollector(collector))
    }
}
