/*
 * Wraps a booking state flow so collectors receive only ABT-flow states with a non-empty travel
 * party, filtered by LowestFaresFilterCollector.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LowestFaresFilterFlow(
    private val flow: Flow<BookingFlowState>
) : Flow<BookingFlowState> {

    override suspend fun collect(collector: FlowCollector<BookingFlowState>) {
        flow.collect(LowestFaresFilterCollector(collector))
    }
}
