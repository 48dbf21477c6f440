/*
 * Flight number and carrier code, both optional and null by default.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

data class FlightInfo(
    val flightNumber: String? = null,
    val carrierCode: String? = null,
)
