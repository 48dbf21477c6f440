/*
 * Three states for flight info: loading, error without a cause, or success with trip data and
 * disclaimer strings.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.model

import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData

sealed class TimeToThinkFlightInfoState{
    data object Loading: TimeToThinkFlightInfoState()
    data object Error: TimeToThinkFlightInfoState()
    data class Success(val tripInfoData: TripInfoData, val disclaimersList: List<String>): TimeToThinkFlightInfoState()
}
