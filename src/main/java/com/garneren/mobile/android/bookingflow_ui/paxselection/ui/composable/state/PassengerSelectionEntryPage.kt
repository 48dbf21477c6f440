package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state

/**
 * Sealed class representing the different entry pages in the passenger selection flow.
 */
sealed class PassengerSelectionEntryPage {
    /**
     * Represents the default booking page within the passenger selection flow.
     */
    data object DefaultBooking : PassengerSelectionEntryPage()
    /**
     * Represents the kids solo confirmation page within the passenger selection flow.
     */
    data object KidsSoloConfirmation : PassengerSelectionEntryPage()
}
