/*
 * Builds the check-list card from the reservation origin when at least one passenger has a
 * check-in link and the origin is not empty. It marks the card as the active timeline card when
 * check-in is also open on the first return segment.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.extension.getPassengerIdForUser
import com.garneren.mobile.android.cul.reservation.extension.isCheckinOpen
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.homepage.model.CheckListTimelineCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection

internal fun BookingConnection.buildCheckListTimelineCard(currentUser: User): CheckListTimelineCard? {
    val segment = connection.returnSegments.firstOrNull()
    val hasCheckListEntries = reservation.passengers.any { passenger ->
        passenger.passengerLinks?.checkInLink.isNotNullOrEmpty()
    }

    // Marking the card active also needs check-in open on the first return segment. The card below
    // is returned without that condition, so a card can exist without being active.
    if (hasCheckListEntries && reservation.origin.isNotNullOrEmpty() && segment != null && segment.isCheckinOpen()) {
        activeTimelineCard = "CHECK_LIST_TIMELINE_CARD"
    }

    return reservation.origin.takeIf {
        hasCheckListEntries && it.isNotNullOrEmpty()
    }?.let {
        CheckListTimelineCard(
            reservationId = it,
            loggedInUserPassengerId = reservation.getPassengerIdForUser(currentUser)
        )
    }
}
