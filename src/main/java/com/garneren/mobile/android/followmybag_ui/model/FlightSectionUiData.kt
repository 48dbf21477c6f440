/*
 * Display strings for one flight; every field may be null and defaults to null.
 */
package com.garneren.mobile.android.followmybag_ui.model

data class FlightSectionUiData(
    val origin: String? = null,
    val destination: String? = null,
    val flightNumber: String? = null,
    val departureDate: String? = null
)
