/*
 * Turns a Reservation into a past or upcoming trip list item and formats a start and end date pair
 * for display. Both mappers read origin, destination and image code from the first connection only
 * and keep a return date only when it differs from the outbound timestamp. The upcoming mapper
 * also counts passengers and derives one status label with a matching severity.
 */
package com.tornetec.android.totoro.mytrips.triplist.helper

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.reservation.extension.getDestination
import com.garneren.mobile.android.cul.reservation.extension.getOrigin
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstSegmentTimestamp
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstSegmentTimestampOrDefault
import com.garneren.mobile.android.travelapi.reservation.extension.getFreeOnHoldMessage
import com.garneren.mobile.android.travelapi.reservation.extension.hasMissingTicketInfo
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem

/**
 * Returns the formatted start date and, if a return date is given, the formatted end date. With
 * returnDate null the result is (Medium start, null). With a return date the start uses DayMonth
 * and the end uses Medium.
 */
fun formatDateRange(
    dateFormatter: AppDateFormatter,
    departureDate: Long,
    returnDate: Long?
): Pair<String, String?> {
    val appDateFormatter = dateFormatter
    val startTimestamp = departureDate
    val endTimestamp = returnDate
    // Without an end date the start date uses the full format
    val startDate = appDateFormatter.formatImmutableDate(
        DateImmutable(startTimestamp),
        if (endTimestamp == null) AppDateFormatType.Medium else AppDateFormatType.DayMonth
    )
    // Stays null whenever returnDate is null, so callers can tell a single date from a range.
    val endDate = endTimestamp?.let { appDateFormatter.formatImmutableDate(DateImmutable(it), AppDateFormatType.Medium) }
    return Pair(startDate, endDate)
}

fun Reservation.toPastTripListItem(
    isInMigration: Boolean
): TripListItem.PastTripListItem {
    val startTimestamp = getFirstSegmentTimestamp()
    val endTimestamp = getFirstSegmentTimestampOrDefault()
    val bookingCode = reservationId
    // Each field below falls back to an empty string when the reservation has no connections.
    val imageIataCode = connections.firstOrNull()?.arrivalStopover?.code.orEmpty()
    val destination = connections.firstOrNull()?.getDestination().orEmpty()
    val origin = connections.firstOrNull()?.getOrigin().orEmpty()
    // Equal timestamps give a null return date, so the item carries a single outbound date.
    val endTimestampForPast = if (endTimestamp != startTimestamp) endTimestamp else null

    return TripListItem.PastTripListItem(
        bookingCode = bookingCode,
        imageIataCode = imageIataCode,
        destination = destination,
        origin = origin,
        outboundDate = startTimestamp,
        returnDate = endTimestampForPast,
        isUm = pinned,
    )
}

fun Reservation.toUpcomingTripListItem(
    isInMigration: Boolean
): TripListItem.UpcomingTripListItem {
    val startTimestamp = getFirstSegmentTimestamp()
    val endTimestamp = getFirstSegmentTimestampOrDefault()
    // Counts as pending payment when the reservation is eligible or a non-empty free on-hold
    // message exists.
    val isPendingPayment = eligible || getFreeOnHoldMessage().isNotNullOrEmpty()
    val bookingCode = reservationId
    val imageIataCode = connections.firstOrNull()?.arrivalStopover?.code.orEmpty()
    val destination = connections.firstOrNull()?.getDestination().orEmpty()
    val origin = connections.firstOrNull()?.getOrigin().orEmpty()
    val endTimestampForUpcoming = if (endTimestamp != startTimestamp) endTimestamp else null
    val passengersCount = passengers.size
    // Pending payment is checked before missing ticket info, so a reservation with both shows only
    // the pending label.
    val warningStatusLabelRes = when {
        isPendingPayment -> R.string.trip_list_label_status_pending_payment
        hasMissingTicketInfo() -> R.string.trip_list_label_status_not_issued
        else -> null
    }
    // Follows the same order as the label above, so label and severity always come as a pair.
    // Pending payment gives Information, missing tickets give Warning, and neither gives null for
    // both.
    val warningSeverity = when {
        isPendingPayment -> Severity.Information
        hasMissingTicketInfo() -> Severity.Warning
        else -> null
    }

    return TripListItem.UpcomingTripListItem(
        bookingCode = bookingCode,
        imageIataCode = imageIataCode,
        destination = destination,
        origin = origin,
        outboundDate = startTimestamp,
        returnDate = endTimestampForUpcoming,
        numberOfPax = passengersCount,
        status = warningStatusLabelRes,
        severity = warningSeverity,
        isUm = pinned,
    )
}
