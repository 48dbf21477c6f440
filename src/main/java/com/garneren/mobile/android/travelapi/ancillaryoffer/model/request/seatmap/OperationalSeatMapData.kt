package com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap

/** The flight whose operational seat map is asked, and who asks. */
data class OperationalSeatMapData(
    val clientId: String? = null,
    val market: String? = null,
    val carrierCode: String? = null,
    val flightNumber: String? = null,
    val departureAirport: String? = null,
    val departureDate: String? = null,
    val arrivalAirport: String? = null,
)
