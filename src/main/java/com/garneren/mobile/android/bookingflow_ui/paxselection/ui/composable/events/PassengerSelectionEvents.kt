/*
 * Defines the closed set of UI events the passenger selection screen emits, so a handler can match
 * every case with an exhaustive when. Events without data are objects, and the ones carrying data
 * are data classes.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.events

import androidx.annotation.StringRes

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.util.PassengerActionType

import java.util.UUID

sealed class PassengerSelectionEvents {
    data object SavePassengerClicked : PassengerSelectionEvents()
    data object RedirectToWebForOptionalUNMR : PassengerSelectionEvents()

    data object OnKidSoloConfirmation : PassengerSelectionEvents()
    data object DisplayKidsSoloInputPage : PassengerSelectionEvents()
    /**
     * The count is carried as a String, so any numeric parsing is left to the handler.
     */
    data class OnAnonymousPassengerClicked(
        val actionType: PassengerActionType,
        val passengerTypeDetails: PassengerTypeDetails,
        val count: String
    ) : PassengerSelectionEvents()

    data class OnEnableKidsSoloBookingFlow(
        val isEnabled: Boolean
    ) : PassengerSelectionEvents()

    /**
     * The flags state whether the profile is being selected or deselected and whether it is the
     * customer's own profile.
     */
    data class OnPassengerProfileSelected(
        val id: String,
        val isSelected: Boolean,
        val isCustomer: Boolean
    ) : PassengerSelectionEvents()

    /**
     * isSelection distinguishes choosing the contract from removing it, for the customer id given.
     */
    data class OnContractSelected(
        val uuid: UUID,
        val isSelection: Boolean,
        val customerId: String,
        val selectedContract: Contract
    ) : PassengerSelectionEvents()

    /**
     * Carries a string resource id, so the receiver resolves the text itself.
     */
    data class OnUpdatePassengerSelectionSheetTitle(@StringRes val titleResId: Int) :
        PassengerSelectionEvents()
}
