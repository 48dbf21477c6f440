package com.garneren.mobile.android.cul.ancillaries.helper

import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.getCheckinPathAndGroups
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType

/**
 * Create data to start ancillaries product intent.
 * The ancillaries checkout context flags : [AncillariesHelperData#checkinContext]
 * and [AncillariesHelperData#isSeatProductInCheckinWindow] are only true if check-in groups are available.
 *
 * @param type product to retrieve
 * @param reservation used to retrieve check-in path and data
 * @param segment used to retrieve the segment and connection numbers
 * @param checkinRepository used to retrieve check-in path and data
 */
fun createHelperData(
    type: ProductClass,
    reservation: Reservation,
    segment: ResSegment?,
    checkinRepository: ICheckinFeatureRepository
): AncillariesHelperData {
    val (path, checkinData) = reservation.getCheckinPathAndGroups(segment, checkinRepository)
    // Only seat and bundle products use the check-in path, and only when check-in data exists.
    val shouldSendPath = (type == ProductClass.SEAT || type == ProductClass.BUNDLE) && checkinData != null
    val shopId = when {
        shouldSendPath -> path
        // One-way trips use the path even without check-in data. Otherwise the origin is used, or
        // "" when it is null.
        reservation.itineraryType == ResItineraryType.ONE_WAY -> path
        else -> reservation.origin ?: ""
    }

    var seatOrder: Int? = null
    var segmentNumber = segment?.segmentNumber
    // When the check-in path is used, take the segment and connection numbers from the check-in groups.
    val isOneWay = checkinData != null && shopId == path
    if (isOneWay) {
        val checkinConnection = checkinData.connectionList.firstOrNull { connection ->
            connection.segmentList.firstOrNull {
                // The match ignores case. Two null codes also count as equal.
                it.departure?.code.equals(segment?.departureAirportCode, true)
                        && it.arrival?.code.equals(segment?.arrivalAirportCode, true)
            }?.let {
                // The first connection with a matching segment wins, and its ordinal replaces the
                // segment number.
                segmentNumber = it.ordinal
                true
            } == true
        }
        checkinConnection?.let { connectionNumber ->
            seatOrder = connectionNumber.order
        }
    } else {
        // Otherwise the connection is looked up in the reservation.
        val layOver = reservation.connections.find { connection ->
            segment != null && connection.id == segment.connectionId
        }
        // With no matching connection, connectionId stays null.
        layOver?.let { layOverToCheck ->
            seatOrder = layOverToCheck.position
        }
    }

    // This mirrors shouldSendPath, so it is false without check-in data.
    val isSeatProductInCheckinWindow = shouldSendPath

    return AncillariesHelperData(
        shopId = shopId,
        segmentId = segmentNumber,
        connectionId = seatOrder,
        isSeatProductInCheckinWindow = isSeatProductInCheckinWindow,
        checkinContext = checkinData != null
    )
}
