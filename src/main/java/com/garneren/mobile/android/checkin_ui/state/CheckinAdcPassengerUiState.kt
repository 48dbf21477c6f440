/*
 * Pairs a passenger CheckinDataState, starting Empty, with an optional selected ADCPassenger.
 */
package com.garneren.mobile.android.checkin_ui.state

data class CheckinAdcPassengerUiState(
    val adcPassengerDataState: CheckinDataState = CheckinDataState.Empty,
    val selectedPax: ADCPassenger? = null
)
