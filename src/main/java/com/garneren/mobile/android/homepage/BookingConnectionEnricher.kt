package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.cul.reservation.extension.hasFlaggedSegment
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

/**
 * Enriches a booking connection with additional information
 * It will produce a copy of the given booking connection with the given check-in, delivery, boarding pass,
 * bag tracking and next best action information
 *
 * @property bookingConnection The booking connection to be enriched.
 */
internal class BookingConnectionEnricher (private val bookingConnection: BookingConnection) {

    /**
     * Returns a new copy and leaves the held connection unchanged. Fields not listed here, such as
     * flightStatuses, keep their current values. hasFlaggedSegment is not a parameter; it is
     * recomputed from the connection's own segments on every call.
     */
    suspend operator fun invoke(checkinGroups: CheckinGroups,
                                deliveryOptions: DeliveryOptions,
                                boardingPasses: Map<ResSegment, List<BoardingPassRawData>>,
                                bagTrackingHappyFlow: Pair<FMBData, String>,
                                nba: List<NextBestAction>
    ) = bookingConnection.copy(checkinGroups = checkinGroups,
        deliveryOptions = deliveryOptions,
        boardingPasses = boardingPasses,
        bagTrackingHappyFlow = bagTrackingHappyFlow,
        nextBestAction = nba,
        hasFlaggedSegment = bookingConnection.connection.hasFlaggedSegment())
}
