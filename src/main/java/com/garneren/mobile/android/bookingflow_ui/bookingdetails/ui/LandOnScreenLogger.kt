package com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui

import kotlinx.coroutines.CoroutineScope

/**
 * This class is responsible for logging the landing on the screen.
 * It has a single method [invoke] which takes a [CoroutineScope] as a parameter.
 * The view model is passed in the constructor.
 * The method logs the trip details.
 *
 * @property viewModel The ViewModel of the screen.
 * @property withTimeToThink Whether the user is in Time to Think mode.
 */
internal class LandOnScreenLogger(
    private val viewModel: BookingDetailsViewModel,
    private val withTimeToThink: Boolean,
) {

    /**
     * Logs the landing on the screen.
     *
     * @param scope the coroutine scope
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Unlike the flight details logger, this logs one event type for both modes and passes
        // withTimeToThink along for the tracker to tell them apart.
        viewModel.bookingFlowEventTracking.trackTripDetails(
            viewModel.bookingFlowFeatureRepository.fetchBookingFlowState(),
            withTimeToThink
        )
    }
}
