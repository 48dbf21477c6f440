package com.garneren.mobile.android.bookingflow_ui.timetothink.extension

import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import java.time.LocalDateTime

/**
 * Takes the first segment's departure. Returns null when there are no segments or the value is
 * missing. A parse failure is logged and also yields null rather than throwing.
 */
fun Connection?.getDepartureDateTime(): LocalDateTime? {
    if (this == null) return null
    return getSegmentsValue()
        ?.firstOrNull()
        ?.getDepartureDateTime()
        ?.let {
            try {
                LocalDateTime.parse(it)
            } catch (e: Exception) {
                Log.logErrorWithCause(
                    tag = TAG,
                    message = "cannot parse departureDateTime for TripInfo",
                    throwable = e
                )
                null
            }
        }
}

/**
 * Takes the last segment's arrival. Missing or unparseable values give null, as for departure.
 */
fun Connection?.getArrivalDateTime(): LocalDateTime? {
    if (this == null) return null
    return getSegmentsValue()
        ?.lastOrNull()
        ?.getArrivalDateTimeValue()
        ?.let {
            try {
                LocalDateTime.parse(it)
            } catch (e: Exception) {
                Log.logErrorWithCause(
                    tag = TAG,
                    message = "cannot parse arrivalDateTime for TripInfo",
                    throwable = e
                )
                null
            }
        }
}

/**
 * Reads the first segment's origin city code. Any missing link falls back to orDash.
 */
fun Connection?.getArrivalCityCode(): String {
    return this?.getSegmentsValue()
        ?.firstOrNull()
        ?.getOrigin()
        ?.getCity()
        ?.getCode()
        .orDash()
}

private fun Connection?.getArrivalAirportCode(): String {
    return this?.getSegmentsValue()
        ?.firstOrNull()
        ?.getOrigin()
        ?.getCode()
        .orDash()
}

/**
 * Falls back to an empty string, not a dash, unlike the code getters.
 */
fun Connection?.getDepartureCityName(): String {
    return this?.getSegmentsValue()
        ?.lastOrNull()
        ?.getDestination()
        ?.getCity()
        ?.getName().orEmpty()
}

fun Connection?.getDepartureCityCode(): String {
    return this?.getSegmentsValue()
        ?.lastOrNull()
        ?.getDestination()
        ?.getCity()
        ?.getCode()
        .orDash()
}

private fun Connection?.getDepartureAirportCode(): String {
    return this?.getSegmentsValue()
        ?.lastOrNull()
        ?.getDestination()
        ?.getCode()
        .orDash()
}

/**
 * Joins the first segment's origin airport code and the last segment's destination airport code
 * with " - ". A missing code becomes the orDash value.
 */
fun Connection?.getRouteLabel(): String {
    val departureRoute = listOf(
        this?.getArrivalAirportCode(),
        this?.getDepartureAirportCode()
    ).joinToString(" - ")
    return departureRoute
}
