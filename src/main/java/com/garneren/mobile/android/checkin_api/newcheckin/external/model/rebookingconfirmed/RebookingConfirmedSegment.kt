/*
 * Describes one flight segment of a confirmed rebooking; every field defaults to null, so callers
 * may set just some of them.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.rebookingconfirmed

data class RebookingConfirmedSegment(
    val airlineCode : String? = null,
    val flightNumber : String? = null,
    val departureAirportCode : String? = null,
    val arrivalAirportCode : String? = null,
    val scheduledLocalDepartureDateTime : String? = null
)
