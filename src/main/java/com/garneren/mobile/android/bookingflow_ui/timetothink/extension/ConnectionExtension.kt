/*
 * Derives times, city codes and a route label from a nullable Connection's segment list.
 * Departure-side values for times come from the first segment and arrival-side ones from the last,
 * with parse failures logged and turned into null. String getters fall back through orDash or
 * orEmpty instead of returning null.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.extension

import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import java.time.LocalDateTime

/**
 * Parses the first segment's departureDateTime as an ISO local date-time. A null receiver, empty
 * segments, a null field or unparsable text all yield null.
 */
fun Connection?.getDepartureDateTime(): LocalDateTime? {
    if (this == null) return null
    return segments
        ?.firstOrNull()
        ?.departureDateTime
        ?.let {
            try {
                LocalDateTime.parse(it)
            } catch (e: Exception) {
                Log.logErrorWithCause(
                    caller = TAG,
                    message = "cannot parse departureDateTime for TripInfo",
                    throwable = e
                )
                null
            }
        }
}

/**
 * Mirrors the departure getter but reads the last segment, so a three-segment connection uses the
 * third segment's arrival.
 */
fun Connection?.getArrivalDateTime(): LocalDateTime? {
    if (this == null) return null
    return segments
        ?.lastOrNull()
        ?.arrivalDateTime
        ?.let {
            try {
                LocalDateTime.parse(it)
            } catch (e: Exception) {
                Log.logErrorWithCause(
                    caller = TAG,
                    message = "cannot parse arrivalDateTime for TripInfo",
                    throwable = e
                )
                null
            }
        }
}

/**
 * Reads the first segment's origin city code and falls back through orDash when any link is null.
 */
fun Connection?.getArrivalCityCode(): String {
    return this?.segments
        ?.firstOrNull()
        ?.origin
        ?.city
        ?.code
        .orDash()
}

private fun Connection?.getArrivalAirportCode(): String {
    return this?.segments
        ?.firstOrNull()
        ?.origin
        ?.code
        .orDash()
}

/**
 * Reads the last segment's destination city name, using orEmpty rather than orDash.
 */
fun Connection?.getDepartureCityName(): String {
    return this?.segments
        ?.lastOrNull()
        ?.destination
        ?.city
        ?.name.orEmpty()
}

fun Connection?.getDepartureCityCode(): String {
    return this?.segments
        ?.lastOrNull()
        ?.destination
        ?.city
        ?.code
        .orDash()
}

private fun Connection?.getDepartureAirportCode(): String {
    return this?.segments
        ?.lastOrNull()
        ?.destination
        ?.code
        .orDash()
}

/**
 * Segments A→B and B→C give "A - C". A null connection joins two orDash fallbacks.
 */
fun Connection?.getRouteLabel(): String {
    val departureRoute = listOf(
        this.getArrivalAirportCode(),
        this.getDepartureAirportCode()
    ).joinToString(" - ")
    return departureRoute
}
