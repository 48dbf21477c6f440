package com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.buildTicketConditionData
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.findFirstConditionText
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.getConditionsMessageId
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.toPassengerAndBaggageInfo
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailSharedData
import com.garneren.mobile.android.bookingflow_ui.search.extension.toNameLabelPairs
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState

/**
 * Loads ticket conditions for a specific connection and emits the resulting state.
 *
 * This extension function fetches ticket conditions using the provided shared data and booking flow state.
 * It updates the view-model's ticket condition state flow with either loading, success, or error states,
 * and caches the fetched response for future use.
 *
 * @param data The shared data containing the link to ticket conditions and index of current departure connection.
 * @param state The booking flow state providing the passengers.
 */
suspend fun BookingDetailsViewModel.loadTicketConditions(
    data: BookingDetailSharedData,
    state: BookingFlowState,
) {
    // With no ticketConditionsLink, nothing is emitted and the previous ticket condition state
    // stays as it was.
    data.ticketConditionsLink?.let { link ->
        try {
            // Try to fetch from cache or network
            val ticketConditionsForConnection =
                ticketConditionsCache[link] ?: run {
                    // Loading is emitted only on a cache miss. A cached response goes straight to
                    // Success with no loading flash.
                    ticketConditionStateFlow.emit(TicketConditionState.Loading)
                    checkNotNull(bookingFlowFeatureRepository.getTicketConditions(link))
                }
            // This write repeats on a cache hit. A failed fetch never reaches it, so a later call
            // retries the network.
            ticketConditionsCache[link] = ticketConditionsForConnection

            // Retrieve connection-specific conditions
            val connectionForTicketCondition =
                ticketConditionsForConnection.connections.getOrNull(data.connectionIndex)
                    ?: throw IllegalArgumentException("No connectionForTicketCondition found for connectionIndex ${data.connectionIndex}")

            // If connectionIndex is beyond the fetched connections, the exception above skips this
            // emit and Error is sent instead. The response stays cached even in that case.
            ticketConditionStateFlow.emit(
                TicketConditionState.Success(
                    refundableResId = ticketConditionsForConnection.getConditionsMessageId(data.connectionIndex),
                    fareType = connectionForTicketCondition.fareFamily?.commercialLabel,
                    baggageAndPassengerData = connectionForTicketCondition.toPassengerAndBaggageInfo(
                        passengers = ticketConditionsForConnection.passengers,
                        stringProvider = stringProvider,
                        paxTypeAndLabels = state.supportedPassengerTypes.toNameLabelPairs(),
                    ),
                    conditions = connectionForTicketCondition.buildTicketConditionData(),
                    warningText = connectionForTicketCondition.findFirstConditionText(),
                ),
            )
        } catch (exception: Exception) {
            // Any exception from the fetch or from building the Success content ends here.
            ticketConditionStateFlow.emit(
                TicketConditionState.Error,
            )
        }
    }
}
