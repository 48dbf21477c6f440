/*
 * Works out the journey id, segment index and connection index an ancillary offer should use for a
 * reservation, and whether it can be bought. The check-in journey id and groups come from the
 * reservation. The journey id is then chosen from the product class and itinerary type. When that
 * id is the check-in one, the indexes are looked up by route in the check-in connections through
 * matchesSegment; otherwise the reservation's own connection list is used.
 */
package com.tornetec.android.totoro.common.helper

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.checkinJourneyIdAndGroups
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType

fun resolveAncillariesData(
    type: ProductClass,
    reservation: Reservation,
    resSegment: ResSegment?,
    checkinFeatureRepository: ICheckinFeatureRepository
): AncillariesHelperData {
    val checkinDataPair = reservation.checkinJourneyIdAndGroups(resSegment, checkinFeatureRepository)
    val checkinName = checkinDataPair.first
    val checkinGroups = checkinDataPair.second

    val canPurchase =
        (type == ProductClass.SEAT || type == ProductClass.BUNDLE) && checkinGroups != null

    // Seats and bundles with check-in groups, as well as one-way trips, use the check-in journey id;
    // any other trip uses the reservation's own journey id.
    val journeyId = if (canPurchase || reservation.itineraryType == ResItineraryType.ONE_WAY) {
        checkinName
    } else {
        reservation.journeyId.orEmpty()
    }
    // True only when groups exist and the chosen id came from check-in, as for a seat with groups
    // or a one-way trip; a round trip for another product matches only if its own journey id
    // equals the check-in one.
    val groupsMatchJourneyId = (checkinGroups != null) && (journeyId == checkinName)

    // Starts as the reservation segment's index and is replaced, inside the search below, by the
    // index of the first check-in segment with the same route.
    var segmentIndex: Int? = resSegment?.segmentIndex
    val connectionIndex = if (!groupsMatchJourneyId) {
        // With a null resSegment this finds nothing, so the connection index is null.
        reservation.connections.find { resSegment != null && it.connectionId == resSegment.connectionId }?.connectionIndex
    } else {
        // Take the indexes from the first check-in connection holding a segment with the same route
        checkinGroups?.connections?.firstOrNull { connection ->
            val matchingSegment = connection.segments.firstOrNull { segment -> segment.matchesSegment(resSegment) }
            if (matchingSegment != null) {
                segmentIndex = matchingSegment.segmentIndex
            }
            matchingSegment != null
        }?.connectionIndex
    }

    return AncillariesHelperData(
        journeyId,
        segmentIndex,
        connectionIndex,
        canPurchase,
        checkinGroups != null
    )
}

/**
 * Compares origin and destination codes ignoring case; two null codes count as equal, so a null
 * resSegment matches a check-in segment that lacks both codes.
 */
private fun CheckinSegment.matchesSegment(resSegment: ResSegment?) =
    this.origin?.code.equals(
        resSegment?.originCode,
        ignoreCase = true
    ) && this.destination?.code.equals(
        resSegment?.destinationCode,
        ignoreCase = true
    )
