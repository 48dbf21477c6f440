/*
 * Sealed passenger-list states: Success with the passengers, PassengerListError wrapping an
 * Exception, and the Loading and StopLoading markers. All four are data types, so equality
 * compares their contents.
 */
package com.tornetec.android.totoro.clearance.state

import com.garneren.mobile.android.passengerclearance.api.model.ClearancePassenger

sealed class ClearancePassengerListState {
    data class Success(val passengerList: List<ClearancePassenger>) : ClearancePassengerListState()
    data class PassengerListError(val exception: Exception) : ClearancePassengerListState()
    data object Loading : ClearancePassengerListState()
    data object StopLoading : ClearancePassengerListState()
}
