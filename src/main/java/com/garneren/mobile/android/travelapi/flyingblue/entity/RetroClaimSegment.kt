package com.garneren.mobile.android.travelapi.flyingblue.entity

import java.util.Date

/**
 * Detailed flight information for a [RetroClaimTicketDetail]
 *
 * @property code Segment nomination
 * @property airline Airline name
 * @property flightNumber Flight number
 * @property departureAirport Airport at which the flight leaves
 * @property arrivalAirport Airport at which the flight lands
 * @property date Flight date
 * @property bookingClass Flight booking class
 * @property fareBasis Flight fare basis
 * @property distance Flight distance
 * @property points Number of points earned during the retrospective creation flow
 * */
class RetroClaimSegment(
    val code: String,
    val airline: String?,
    val flightNumber: String?,
    val departureAirport: String?,
    val arrivalAirport: String?,
    val date: Date?,
    val bookingClass: String?,
    val fareBasis: String?,
    val distance: Int?,
    val points: Int?
)
