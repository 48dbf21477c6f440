/*
 * Reorders a booking state and a code into a code-first pair, the shape FlightListStateCollector
 * consumes.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState

internal class CodeAndStateTransform {
    suspend operator fun invoke(
        state: BookingFlowState,
        code: String,
    ): Pair<String, BookingFlowState> = Pair(code, state)
}
