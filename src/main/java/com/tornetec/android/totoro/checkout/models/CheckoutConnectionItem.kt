/*
 * Describes one checkout flight connection: its cities, segments, departure and arrival times,
 * fare family, duration and a changed flag.
 */
package com.tornetec.android.totoro.checkout.models

import java.time.LocalDateTime

/**
 * Every property has a default, so a no-argument instance is valid; segments starts empty and
 * changedConnection false.
 */
data class CheckoutConnectionItem(
    val connectionId: String? = null,
    val originCityCode: String? = null,
    val originCityName: String? = null,
    val destinationCityCode: String? = null,
    val destinationCityName: String? = null,
    val segments: List<CheckoutSegmentsItem> = emptyList(),
    val fareFamily: String? = null,
    val departureDateTime: LocalDateTime? = null,
    val arrivalDateTime: LocalDateTime? = null,
    val arrivalCountry: String? = null,
    val flightDuration: String? = null,
    val changedConnection: Boolean = false,
)
