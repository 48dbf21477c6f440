/*
 * Forwards the origin of each booking flow state's first user-input connection to the view model's
 * stopover flow.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.booking.feature.state.BookingFlowState

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultOriginCollector(
    private val viewModel: HomepageViewModel
) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        // Null is emitted when there are no connections.
        val stopOverState = value.userInputConnections.firstOrNull()?.origin
        viewModel.stopoverData.emit(stopOverState)
    }
}
