package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.cul.followmybag.hasBagForConnection
import com.garneren.mobile.android.cul.reservation.extension.getArrivalInfo
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier

/**
 * Maps this [BookingConnection] to a [FollowMyBagHomeCard] for baggage tracking.
 * Extracts bag count and baggage belt information when available.
 * @param isBagTrackingEnabled Whether bag tracking is enabled.
 * @param hasArrived When true, no card is built.
 * @return A [FollowMyBagHomeCard] or null if bag tracking is not applicable.
 */
fun BookingConnection.toFollowMyBagHomeCard(
    isBagTrackingEnabled: Boolean,
    hasArrived: Boolean
): FollowMyBagHomeCard? {
    val bagTrackingHappyFlow = this.bagTrackingHappyFlow?.first

    // Active bags are summed over all passengers; for example, 2 and 1 active bags give 3. A
    // missing flow or passenger list counts as 0.
    val bagCount = bagTrackingHappyFlow?.passengersWithBags?.sumOf {
        it.getActiveBags().size
    } ?: 0

    var followMyBagHomeCard: FollowMyBagHomeCard? = null
    // Every condition must hold, including non-empty bags and a positive active bag count.
    // Otherwise the card stays null.
    if (isBagTrackingEnabled &&
        !hasArrived &&
        bagTrackingHappyFlow != null &&
        bagTrackingHappyFlow.bags.isNotEmpty() &&
        bagCount > 0 &&
        bagTrackingHappyFlow.hasBagForConnection(
            connection = this.connection
        )
    ) {
        // Without a flight identifier the function returns null, even when all other checks
        // passed.
        val flightIdentifier = this.bagTrackingHappyFlow?.second ?: return null
        // If no segment matches the identifier, the card is still built, with an empty journey
        // name and a null flown state and belt.
        val segment = this.connection.segments.find {
            it.getSegmentIdentifier() == flightIdentifier
        }
        val baggageInfo = segment?.getArrivalInfo()
        followMyBagHomeCard = FollowMyBagHomeCard(
            bookingCode = this.connection.code,
            destination = segment?.arrivalCityName ?: "",
            flightNumber = bagTrackingHappyFlow.flightNumber,
            isArrived = segment?.isFlown(),
            flightIdentifier = flightIdentifier,
            checkedInBagCount = bagCount,
            beltNumber = baggageInfo?.baggageBelt
        )
    }
    return followMyBagHomeCard
}
