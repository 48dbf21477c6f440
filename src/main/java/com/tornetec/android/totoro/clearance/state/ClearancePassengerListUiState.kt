/*
 * Immutable holder for the passenger-list state, starting at Loading before any result arrives;
 * withPassengerListState returns an updated copy.
 */
package com.tornetec.android.totoro.clearance.state

data class ClearancePassengerListUiState(
    val passengerListState: ClearancePassengerListState = ClearancePassengerListState.Loading
) {
    fun withPassengerListState(passengerListState: ClearancePassengerListState): ClearancePassengerListUiState {
        return this.copy(
            passengerListState = passengerListState
        )
    }
}
