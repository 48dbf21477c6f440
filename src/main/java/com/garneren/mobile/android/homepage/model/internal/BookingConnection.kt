/*
 * Groups a reservation with one of its connections and the per-segment data gathered for it, which
 * the homepage extensions read when they build cards. Maps keyed by segment are looked up with a
 * segment from the connection, so an entry is found only for a key equal to that segment.
 */
package com.garneren.mobile.android.homepage.model.internal

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.cul.tracktrace.model.BoardedStatus
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Optional data defaults to empty collections, null or false. activeTimelineCard is the only var
 * and, as a primary-constructor property, takes part in equals, hashCode and copy, so changing it
 * changes equality.
 */
data class BookingConnection(
    val reservation: Reservation,
    val connection: ResConnection,
    val flightStatus: Map<ResSegment, FlightStatus> = emptyMap(),
    val checkinGroups: CheckinGroups? = null,
    val deliveryOptions: DeliveryOptions? = null,
    val boardingPasses: Map<ResSegment, List<BoardingPassRawData>> = emptyMap(),
    val bagTrackingHappyFlow: Pair<FMBData, String>? = null,
    val nextBestAction: List<NextBestAction> = emptyList(),
    val boardedStatus: Map<ResSegment, List<BoardedStatus>> = emptyMap(),
    val hasSSCOPLink: Boolean = false,
    var activeTimelineCard: String = "BEFORE_FLIGHT_TIMELINE_HEADER",
)
