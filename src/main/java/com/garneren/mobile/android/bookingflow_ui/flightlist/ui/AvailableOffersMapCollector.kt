package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.common.extension.getLowestFareText
import com.garneren.mobile.android.bookingflow_ui.common.extension.getUpsellLabelAndDate
import com.garneren.mobile.android.bookingflow_ui.common.extension.toAvailableOffersRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class used in [AvailableOffersMapFlow].
 * Handles fetching available offers for a specific connection
 * and updates the UI state accordingly.
 *
 * @param T type of the input values from upstream.
 * @param downstream the collector that receives the result (Unit after processing).
 * @param viewModel the ViewModel managing the booking state and offer requests.
 */
internal class AvailableOffersMapCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: FlightListViewModel
) : FlowCollector<T> {

    /**
     * Called for each emitted value from upstream.
     * It fetches available offers for the current connection,
     * updates the corresponding UI state, and emits Unit downstream.
     *
     * @param value the incoming [BookingFlowState].
     */
    override suspend fun emit(value: T) {
        // The unchecked cast throws if upstream emits anything other than a BookingFlowState.
        val bookingFlowState = value as BookingFlowState
        val segmentIndex = viewModel.flightListParameters.connectionIndex
        val flightListStateStore = viewModel.bookingFlowRepository

        // Set loading state
        flightListStateStore.setAvailableOffersState(segmentIndex, DataState.Loading)

        // Extract upsell or lowest fare info if available
        val upsell = bookingFlowState.getUpsellLabelAndDate(segmentIndex)
        // Despite its name, this holds the value passed as fareFamily, or null when none is
        // available.
        val isLowestFareTypePresent = bookingFlowState.getLowestFareText(segmentIndex)
        val cabinClassSearchParam = bookingFlowState.selectedCabinClassCode

        try {
            // Branch order sets priority: lowest fare wins over upsell. The generic search runs
            // only when both are null and segmentIndex is 0.
            when {
                // Handle case where no date info is available and this is not the first connection
                upsell == null && isLowestFareTypePresent == null && segmentIndex != 0 -> {
                    // No request is made here. The connection gets an Error state holding an
                    // Exception with no message.
                    flightListStateStore.setAvailableOffersState(
                        segmentIndex,
                        DataState.Error(error = Exception())
                    )
                }
                // Fetch offers using lowest fare type
                isLowestFareTypePresent != null -> {
                    viewModel
                        .fetchAvailableOffersByParams(
                            url = isLowestFareTypePresent,
                            cabinSearchCode = cabinClassSearchParam
                        ).let {
                            flightListStateStore.setAvailableOffersState(
                                segmentIndex,
                                DataState.Success(it)
                            )
                        }
                }
                // Fetch offers using upsell label and date
                upsell != null -> {
                    viewModel.fetchAvailableOffersByParams(
                        url = upsell.first,
                        searchDate = upsell.second,
                        cabinSearchCode = cabinClassSearchParam
                    ).let {
                        flightListStateStore.setAvailableOffersState(segmentIndex, DataState.Success(it))
                    }
                }
                // Fetch offers with generic availability search
                else -> {
                    bookingFlowState
                        .toAvailableOffersRequest()
                        .let { viewModel.fetchAvailableOffers(it) }
                        .let { flightListStateStore.setAvailableOffersState(segmentIndex, DataState.Success(it)) }
                }
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            // Every other Exception from a fetch is logged and recorded, then stored as an Error state
            // instead of being rethrown, so upstream collection continues.
            FirebaseCrashlytics.getInstance().apply {
                this.log("Something went wrong with fetching the flights")
                this.recordException(exception)
            }
            flightListStateStore.setAvailableOffersState(
                segmentIndex,
                DataState.Error(error = exception)
            )
        }

        // Unit is emitted once per upstream state, after the data state has been set to Success or
        // Error.
        downstream.emit(Unit)
    }
}
