/*
 * Converts each upstream item, cast to BookingFlowState, into a LowestFareDateInformation built
 * for the currently selected page, and emits it to the downstream collector.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.createLowestFareDateInformation
import kotlinx.coroutines.flow.FlowCollector

class LowestFareMapCollector<T>(
    private val collector: FlowCollector<LowestFareDateInformation>,
    private val viewModel: FlightListViewModel
) : FlowCollector<T> {
    override suspend fun emit(
        value: T
    ) {
        // selectedPage is read on every emit, so a page change affects the items that follow.
        collector.emit(
            (value as BookingFlowState)
                .createLowestFareDateInformation(viewModel.pageState.selectedPage)
        )
    }
}
