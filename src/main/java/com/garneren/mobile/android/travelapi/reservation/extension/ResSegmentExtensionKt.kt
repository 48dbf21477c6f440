/*
 * Derives status flags, notification picks and display strings from a ResSegment without changing
 * it. Status checks compare marketingStatus with ResMarketingFlightStatusType, and the waitlisted
 * and confirmed checks also accept their schedule-change variants. Notification helpers scan
 * notifications by subject or status. getSegmentIdentifier and getRouteLabel build strings from a
 * carrier code and flight number and return null when either is missing.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.enums.ResMarketingFlightStatusType

fun ResSegment.isScheduleChangeConfirmed(): Boolean =
    ResMarketingFlightStatusType.SCHEDULE_CHANGE_CONFIRMED == marketingStatus

fun ResSegment.isScheduleChangeWaitlisted(): Boolean =
    ResMarketingFlightStatusType.SCHEDULE_CHANGE_WAITLISTED == marketingStatus

fun ResSegment.isWaitlisted(): Boolean =
    ResMarketingFlightStatusType.WAITLISTED == marketingStatus || isScheduleChangeWaitlisted()

fun ResSegment.hasNoShow(): Boolean {
    return notifications.any {
        "NO_SHOW".equals(it.subject, true)
    }
}

/**
 * True only when both the marketing carrier code and the flight number are non-empty.
 */
fun ResSegment.hasOriginAndDestination(): Boolean {
    var marketingCarrierCode = marketingCarrier?.code
    var marketingFlightNumber = flightNumber
    return marketingCarrierCode.isNotNullOrEmpty() && marketingFlightNumber.isNotNullOrEmpty()
}

fun ResSegment.getSegmentIdentifier(): String? {
    val operatingCarrierCode = operatingCarrier?.code
    val operatingFlightNumber = this.operatingFlightNumber

    return if (operatingCarrierCode.isNotNullOrEmpty() && operatingFlightNumber.isNotNullOrEmpty()) {
        // Joins the code, operating flight number, arrival epoch and departure airport name with
        // no separator, and listOfNotNull drops a null epoch or name. For example, "AB", "123",
        // 500 and "X" give "AB123500X".
        listOfNotNull(operatingCarrierCode, operatingFlightNumber, arrivalEpoch, departureAirportName).joinToString("")
    } else {
        null
    }
}

fun List<ResSegmentNotification>.getHighestPriorityNotification(): ResSegmentNotification? {
    // A lower index means a higher priority
    val notificationPriorities = listOf("DISRUPTION", "REMOVEDFLIGHTSEGMENT", "NO_SHOW")

    // Keeps only subjects exactly equal to a priority entry, which is case-sensitive, then folds
    // to the lowest index. On a tie the earlier notification stays, because a candidate replaces
    // it only with a strictly lower index. For example, [NO_SHOW, DISRUPTION] gives the DISRUPTION
    // one, and an empty or unmatched list gives null.
    return this
        .filter { notification -> notificationPriorities.any { it == notification.subject } }
        .fold<ResSegmentNotification, ResSegmentNotification?>(
            null
        ) { highest: ResSegmentNotification?, candidate: ResSegmentNotification ->
            when (highest) {
                null -> candidate
                else -> {
                    val index = notificationPriorities.indexOf(highest.subject)
                    val comparatorIndex = notificationPriorities.indexOf(candidate.subject)
                    if (comparatorIndex < index) candidate else highest
                }
            }
        }
}

fun ResSegment.getRouteLabel(hasAlliance: Boolean): String? {
    val marketingCarrierCode = marketingCarrier?.code
    val marketingFlightNumber = flightNumber

    if (!(marketingCarrierCode.isNotNullOrEmpty() && marketingFlightNumber.isNotNullOrEmpty())) {
        return null
    }

    val separator = if (hasAlliance) "\u00A0" else ""
    // A non-empty marketing suffix is taken first. The operating suffix is used only when the
    // operating carrier code and flight number equal the marketing ones; otherwise nothing is
    // appended.
    val suffix =
        if (marketingSuffix.isNotNullOrEmpty()) {
            marketingSuffix
        } else if (operatingSuffix.isNotNullOrEmpty() &&
            operatingCarrier?.code == marketingCarrierCode &&
            operatingFlightNumber == marketingFlightNumber
        ) {
            operatingSuffix
        } else {
            null
        }

    return listOf(marketingCarrierCode, marketingFlightNumber).joinToString(separator) + (suffix ?: "")
}

/**
 * Matches on status instead of subject, ignoring case, and returns the first hit or null.
 */
fun ResSegment.getDowngradeEquipmentNotification(): ResSegmentNotification? =
    notifications.firstOrNull { "DOWNGRADE_EQT_CON".equals(it.status, true) }

val ResSegment.isOtherOrDefaultStatus: Boolean
    get() = marketingStatus in listOf(ResMarketingFlightStatusType.OTHER, ResMarketingFlightStatusType.DEFAULT)

val ResSegment.isConfirmed: Boolean
    get() = marketingStatus == ResMarketingFlightStatusType.CONFIRMED || isScheduleChangeConfirmed()

val ResSegment.isSeatAvailable: Boolean
    get() = marketingStatus == ResMarketingFlightStatusType.SEAT_AVAILABLE

val ResSegment.isCancelled: Boolean
    get() = marketingStatus == ResMarketingFlightStatusType.CANCELLED

/**
 * False when replacingSegments is null or empty.
 */
val ResSegment.hasReplacingSegments: Boolean
    get() = replacingSegments?.isNotEmpty() == true
