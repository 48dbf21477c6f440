/*
 * Immutable holder for passenger-data state that starts at NothingSelected; withData returns a
 * copy rather than mutating the receiver.
 */
package com.tornetec.android.totoro.clearance.state

data class ClearancePassengerDataUiState(
    val data: ClearancePassengerDataState = ClearancePassengerDataState.NothingSelected
) {
    fun withData(data: ClearancePassengerDataState): ClearancePassengerDataUiState {
        return this.copy(
            data = data
        )
    }
}
