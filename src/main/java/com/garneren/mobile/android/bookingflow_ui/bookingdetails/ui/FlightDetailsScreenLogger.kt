package com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import kotlinx.coroutines.CoroutineScope

/**
 * This class is responsible for logging the screen display of flight details.
 * It has a single method [invoke] which takes a [CoroutineScope] as a parameter.
 * The [entryPoint] and [viewModel] are passed in the constructor.
 * The method logs the screen display of flight details based on the [entryPoint] value.
 *
 * @property entryPoint Value from the enum [EntryPoint], shows where we land on screen from
 * @property viewModel the view model of the screen
 */
internal class FlightDetailsScreenLogger(
    private val entryPoint: EntryPoint?,
    private val viewModel: BookingDetailsViewModel,
) {

    /**
     * Logs the screen display of flight details.
     *
     * @param scope The CoroutineScope in which the operation is executed.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only the TIME_TO_THINK entry point logs the flight details screen event. Every other
        // EntryPoint value, including any added later, falls through to the selected-flight event.
        if (this.entryPoint == EntryPoint.TIME_TO_THINK) {
            viewModel.bookingFlowEventTracking.trackFlightDetailsScreen(
                viewModel.bookingFlowFeatureRepository.fetchBookingFlowState(),
            )
        } else {
            // The booking flow state is fetched again on each call, so the event reflects the flow
            // at logging time rather than at construction.
            viewModel.bookingFlowEventTracking.trackSelectedFlightDetails(viewModel.bookingFlowFeatureRepository.fetchBookingFlowState())
        }
    }
}
