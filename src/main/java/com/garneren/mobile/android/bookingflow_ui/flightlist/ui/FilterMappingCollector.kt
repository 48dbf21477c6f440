/*
 * Maps each booking state to a pair of selected cabin class code and flight list sorting, in that
 * order, so FilterMappingFlow can emit it and FilterSelectionCollector can split it.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.FlowCollector

class FilterMappingCollector(
    private val collector: FlowCollector<Pair<String, FlightListSortingType>>,
) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        collector.emit(value.selectedCabinClassCode to value.flightListSorting)
    }
}
