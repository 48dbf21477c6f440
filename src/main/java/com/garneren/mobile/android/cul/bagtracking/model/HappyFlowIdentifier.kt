/*
 * Holds the identifiers for one flight's happy flow: the booking's record locator, the active
 * segment as an operating flight, a private count, and the operating flights of the connection
 * containing that segment.
 */
package com.garneren.mobile.android.cul.bagtracking.model

import com.garneren.mobile.android.cul.reservation.extension.toOperatingFlight
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBOperatingFlight
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.findConnectionForSegment

/**
 * Data holder for the identifiers of a happy flow
 */
class HappyFlowIdentifier(
    val recordLocator: String,
    val operatingFlight: FMBOperatingFlight,
    private val segmentCount: Int,
    val connectionSegments: List<FMBOperatingFlight>
) {
    /**
     * Derives every field from a reservation and its active segment: the count is the passenger
     * list size, and connection segments keep the order in which findConnectionForSegment returns
     * them.
     */
    constructor(
        reservation: Reservation,
        activeSegment: ResSegment
    ) : this(
        recordLocator = reservation.reservationId,
        operatingFlight = activeSegment.toOperatingFlight(),
        segmentCount = reservation.passengers.size,
        connectionSegments = reservation.findConnectionForSegment(
            activeSegment
        ).segments.map { it.toOperatingFlight() }
    )
}
