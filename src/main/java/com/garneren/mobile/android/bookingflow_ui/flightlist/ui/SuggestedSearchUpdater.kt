/*
 * Builds a recent search from one booking flow state plus the user's input connection and saves it
 * through the view model's suggested search component.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchDataHelper

internal class SuggestedSearchUpdater(
    private val state: BookingFlowState,
    private val userInputConnection: UserInputConnection,
    private val viewModel: FlightListViewModel,
) {

    suspend fun update() {
        // Search type, flow type, cabin class and travel party come from the state captured at
        // construction, so a later state needs a new updater; destinationVisualUrl is always null
        // here.
        viewModel.suggestedSearchComponent.saveSuggestedSearchData(
            SuggestedSearchDataHelper.createRecentSearch(
                searchType = state.searchType,
                userInputConnection = userInputConnection,
                flowType = state.flowType,
                selectedCabinClassCode = state.selectedCabinClassCode,
                travelParty = state.travelParty,
                destinationVisualUrl = null,
            ),
        )
    }
}
