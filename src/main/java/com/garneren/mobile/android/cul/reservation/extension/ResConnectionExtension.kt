/*
 * Extension functions on a connection that report its origin, destination, current segment,
 * check-in link and status flags. They work from the connection's returnSegments and the
 * notifications on those segments. hasDisruption and hasRebookingSuccess return false whenever any
 * segment reports a no-show, because each first checks hasSpecialSegment. getCheckinUrl takes a
 * link from the first confirmed segment that is not flown and falls back to the reservation's
 * seatmap link. The functions hold no state, so they can be called in any order.
 */
package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getConfirmedSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getStopoverName
import com.garneren.mobile.android.travelapi.reservation.extension.hasNoShow
import com.garneren.mobile.android.travelapi.reservation.extension.hasOriginAndDestination
import com.garneren.mobile.android.travelapi.reservation.extension.isConfirmed

fun ResConnection.getOrigin(): String {
    return departureStopover.getStopoverName()
}

fun ResConnection.getDestination(): String {
    return arrivalStopover.getStopoverName()
}

fun ResConnection.getNotificationMessage(
    isDisrupted: Boolean
): String {
    // When disrupted, the result is the message of the first notification with a message;
    // otherwise it is the first non-empty author across all segments. Both cases give an empty
    // string when nothing matches.
    return if (isDisrupted) {
        findNotificationWithMessage()?.message.orEmpty()
    } else {
        returnSegments.flatMap { it.notifications }
            .firstOrNull { it.author.isNotNullOrEmpty() }?.author.orEmpty()
    }
}

fun ResConnection.findCurrentSegment(): ResSegment? {
    // Prefers the first confirmed segment that is not flown, and otherwise takes the last flown
    // segment. The candidate is returned only when isInBoardingWindow accepts it, so the result
    // can be null even when segments exist.
    return (
        returnSegments.firstOrNull {
            it.isConfirmed && !it.isFlown()
        } ?: returnSegments.lastOrNull {
            it.isFlown()
        }
        )?.takeIf { it.isInBoardingWindow(false) }
}

fun ResConnection.getCheckinUrl(
    checkinFeatureRepository: ICheckinFeatureRepository,
    reservation: Reservation
): String? {
    var checkInUrl: String? = null
    // Only the first segment that is both confirmed and not flown is examined; later segments
    // never supply a link.
    val confirmedSegments = returnSegments.getConfirmedSegments().filterActiveSegments()
    confirmedSegments.firstOrNull()?.takeIf {
        // The baggageLink is read only when that segment's check-in is closed and it has both an
        // origin and a destination.
        it.isCheckinClosed() && it.hasOriginAndDestination()
    }?.let {
        val checkInGroups = it.getCheckinGroups(code, checkinFeatureRepository)
        checkInUrl = checkInGroups?.baggageLink
    }
    // Runs when no segment qualified or its baggageLink was null. The seatmap link is used only if
    // it is non-empty, so the result is null when both sources are missing.
    if (checkInUrl == null) {
        reservation.links?.seatmap?.takeIf { it.isNotNullOrEmpty() }?.let { checkInUrl = it }
    }
    return checkInUrl
}

fun ResConnection.findNotificationWithMessage(): ResSegmentNotification? {
    val returnNotifications = returnSegments.flatMap { it.notifications }
    return returnNotifications.firstOrNull {
        it.message.isNotNullOrEmpty()
    }
}

fun ResConnection.hasOpenSegment(): Boolean {
    return returnSegments.any { segment -> segment.isConfirmed }
}

fun ResConnection.hasSpecialSegment(): Boolean {
    return returnSegments.any { segment -> segment.hasNoShow() }
}

fun ResConnection.hasFlaggedSegment(): Boolean {
    return returnSegments.any { segment -> segment.hasDisruptionNotification() }
}

fun ResConnection.hasDisruption(): Boolean {
    // Requires a notification whose subject is DISRUPTION and status is CANCELLATION, compared
    // case-insensitively, and which is also read and has a message.
    return (
        !hasSpecialSegment() && run {
            val returnNotifications = returnSegments.flatMap { it.notifications }
            returnNotifications.any { notification ->
                "DISRUPTION".equals(
                    notification.subject,
                    true
                ) && "CANCELLATION".equals(
                    notification.status,
                    true
                ) &&
                    notification.isRead &&
                    notification.message.isNotNullOrEmpty()
            }
        }
        )
}

/**
 * True when a segment notification with subject DISRUPTION and status REBOOKING SUCCESSFUL is read
 * and has a message. It is also true when a connection-level notification matches on subject, has
 * airlineCode REBOOKING SUCCESSFUL, is cancelled and has a note.
 */
fun ResConnection.hasRebookingSuccess(): Boolean {
    return (
        !hasSpecialSegment() && (
            run {
                val returnNotifications = returnSegments.flatMap { it.notifications }
                returnNotifications.any { notification ->
                    "DISRUPTION".equals(
                        notification.subject,
                        true
                    ) && "REBOOKING SUCCESSFUL".equals(
                        notification.status,
                        true
                    ) &&
                        notification.isRead &&
                        notification.message.isNotNullOrEmpty()
                }
            } || notifications.any { notification ->
                "DISRUPTION".equals(notification.subject, true) &&
                    "REBOOKING SUCCESSFUL".equals(notification.airlineCode, true) &&
                    notification.isCancelled &&
                    notification.note.isNotNullOrEmpty()
            }
            )
        )
}

fun ResConnection.hasEnded(): Boolean {
    // A connection with no segments counts as ended. Otherwise only the last segment's check-in
    // expiry decides the result.
    return returnSegments.isEmpty() || returnSegments.last().isCheckinExpired()
}

fun ResConnection.areAllSegmentsCompleted(): Boolean {
    // all returns true for an empty list, so a connection with no segments counts as completed.
    return returnSegments.all { segment -> segment.isFlown() }
}
