/*
 * Holds which entry page the passenger selection flow shows, DefaultBooking until replaced.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state

data class PassengerSelectionUIState(
    val passengerEntryPage: PassengerSelectionEntryPage = PassengerSelectionEntryPage.DefaultBooking
) {
    /**
     * Builds a fresh instance instead of mutating.
     */
    fun withPassengerEntryPage(passengerEntryPage: PassengerSelectionEntryPage) =
        PassengerSelectionUIState(passengerEntryPage)
}
