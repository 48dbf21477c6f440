/*
 * Holds the add-passenger inputs, their data state and an optional URL.
 */
package com.garneren.mobile.android.checkin_ui.state

/**
 * Defaults are CheckinDataState.Empty, a blank ticket number and last name, and a null URL.
 */
data class AddPassengerUiState(
    val addPassengerDataState: CheckinDataState = CheckinDataState.Empty,
    val ticketNumber: String = "",
    val lastName: String = "",
    val addPassengerUrl: String? = null,
)
