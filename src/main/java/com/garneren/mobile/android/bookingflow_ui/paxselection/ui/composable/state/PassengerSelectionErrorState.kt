package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state

data class PassengerSelectionErrorState(val passengerSelectionError: PassengerSelectionError = PassengerSelectionError.Empty) {

    /**
     * Sets the passenger selection errors.
     *
     * @param passengerSelectionError The new passenger selection error.
     * @return The PassengerSelectionErrorState object with the updated passenger selection error.
     */
    fun withPassengerSelectionError(passengerSelectionError: PassengerSelectionError): PassengerSelectionErrorState {
        // Builds a fresh state instead of merging, so any previous error is replaced. Passing
        // Empty clears it.
        return PassengerSelectionErrorState(passengerSelectionError = passengerSelectionError)
    }

}
