/*
 * Holds the form's UI state, starting with Empty data and an unrefreshed reservation.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling

internal data class UmnrHandlingFormUiState(
    val umnrDataState: UmnrFormDataState = UmnrFormDataState.Empty,
    val reservationRefreshed: Boolean = false,
)
