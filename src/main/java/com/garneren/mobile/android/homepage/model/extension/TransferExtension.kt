/*
 * Builds a transfer card for a segment of a booking connection, with the segment number, the
 * reservation id and the given airport, at information severity. The card is returned only if the
 * reservation passes the private eligibility check, which needs the feature flag, a departure date
 * on the connection and a transfer that is not marked as missed.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Transfer card for segment.
 *
 * @receiver related connection
 * @param resSegment affiliated segment
 * @return the [TransferCard] or null
 */
internal fun BookingConnection.toTransferCard(
    resSegment: ResSegment,
    isTransferEnabled: Boolean,
    airport: SupportedAirport?
): TransferCard? {
    val transferCard = TransferCard(
        segmentId = resSegment.segmentNumber,
        bookingCode = reservation.reservationId,
        airport = airport,
        severity = Severity.Information
    )
    return transferCard.takeIf {
        reservation.isTransferEligible(
            resSegment,
            connection.departureDate,
            isTransferEnabled
        )
    }
}

private fun Reservation.isTransferEligible(
    it: ResSegment,
    departureTime: String?,
    hasBpdFeature: Boolean
): Boolean {
    // A segment with no transferTime, or with a null end time, is not equal to "MISSED" and so
    // passes this test; the result is true only when all three conditions hold.
    return hasBpdFeature && departureTime.isNotNullOrEmpty() && it.transferTime?.endTime != "MISSED"
}
