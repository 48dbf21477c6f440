/*
 * Turns one segment of a booking connection into a lounge card. It returns null when the segment
 * is cancelled, or when no passenger is lounge-eligible or holds lounge OK on it. The first
 * matching passenger supplies the flags and the lounge name.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.getCheckinPathAndGroups
import com.garneren.mobile.android.cul.reservation.extension.hasLoungeOk
import com.garneren.mobile.android.cul.reservation.extension.isLoungeEligible
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled

internal fun BookingConnection.buildLoungeTimelineCard(
    segment: ResSegment,
    hasOffers: Boolean,
    checkInRepository: ICheckinFeatureRepository,
    reservationResourceId: String?
): LoungeTimelineCard? {
    if (segment.isCancelled) return null

    var isEligible = false
    var isLoungeOk = false
    var passengerWithLounge: ResPassenger? = null

    // The flags are overwritten for each passenger, so after the break they describe only the
    // matched passenger. Without the break, a later passenger that doesn't match would reset them.
    for (passenger in reservation.passengers) {
        isEligible = passenger.isLoungeEligible(segment.segmentNumber)
        isLoungeOk = passenger.hasLoungeOk(segment.segmentNumber)
        if (isEligible || isLoungeOk) {
            passengerWithLounge = passenger
            break
        }
    }

    if (passengerWithLounge == null) return null

    // Purchased means lounge OK without eligibility. isEligible false with isLoungeOk true gives
    // true, and an eligible passenger is never marked purchased.
    val isLoungePurchased = !isEligible && isLoungeOk
    val flightDetail = passengerWithLounge.flightDetails.find { it.segmentNumber == segment.segmentNumber }
    val loungeName = flightDetail?.loungeAccess?.let { lounge ->
        lounge.loungeCode ?: lounge.loungeName
    }
    // The check-in path lookup runs only when the caller passes no resource id.
    val actualResourceId = reservationResourceId
        ?: reservation.getCheckinPathAndGroups(segment, checkInRepository).first

    return LoungeTimelineCard(
        bookingCode = connection.code,
        segmentId = segment.segmentNumber,
        loungeName = loungeName,
        isEligible = isEligible,
        hasOffers = hasOffers,
        reservationResourceId = actualResourceId,
        isPurchased = isLoungePurchased
    )
}
