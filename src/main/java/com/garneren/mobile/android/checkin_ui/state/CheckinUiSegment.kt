/*
 * Groups the passengers of one operated flight leg under its segment id.
 */
package com.garneren.mobile.android.checkin_ui.state

data class CheckinUiSegment(
    val operatingFlightSegmentId: String,
    val departureAirportCode: String?,
    val arrivalAirportCode: String?,
    val passengerList: List<CheckinUiPassenger>
)
