package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState

/**
 * Passenger details information UI state.
 */
internal sealed class PassengerDetailsUiState {

    /**
     * Data loading.
     */
    data object Loading : PassengerDetailsUiState()

    /**
     * Empty.
     */
    data object Empty : PassengerDetailsUiState()

    /**
     * Data loaded.
     */
    data class Success(
        val passengerDetailsState: PassengerDetailsState,
        val informationState: PassengerDetailsInformationState,
        val isAccessibilityServicesEnabled: Boolean
    ) : PassengerDetailsUiState()

    /**
     * Error.
     */
    data class Error(
        val error: Throwable
    ) : PassengerDetailsUiState()
}
