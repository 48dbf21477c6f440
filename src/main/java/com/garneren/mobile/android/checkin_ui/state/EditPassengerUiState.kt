/*
 * Edit passenger screen state: a data state and two passenger lists, both empty by default.
 */
package com.garneren.mobile.android.checkin_ui.state

data class EditPassengerUiState(
    val editPassengerDataState: CheckinDataState = CheckinDataState.Empty,
    val checkinAcceptedPassengerList: List<CheckinUiPassenger> = emptyList(),
    val passengerList: List<CheckinUiPassenger> = emptyList()
)
