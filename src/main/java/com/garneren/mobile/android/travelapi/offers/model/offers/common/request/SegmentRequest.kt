/*
 * A requested flight segment: departure and arrival stations, carrier and flight number, dates and
 * times, duration and cabin class, all nullable.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.request

import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station

data class SegmentRequest(
    val departure: Station? = null,
    val arrival: Station? = null,
    val carrierCode: String? = null,
    val flightNumber: String? = null,
    val departureDate: String? = null,
    val arrivalDate: String? = null,
    val departureTime: String? = null,
    val arrivalTime: String? = null,
    val duration: Int? = null,
    val cabinClass: String? = null,
)
